/*
 * Passes the VIP user bridge message to the static JsBridgeWebFragment.getVipUser and keeps no
 * state, so one instance is shared.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class VipUserHandler implements WVJBWebViewClient.WVJBHandler {
    private static final VipUserHandler instance = new VipUserHandler();

    private VipUserHandler() {
    }

    /**
     * Always returns that shared instance.
     */
    public static WVJBWebViewClient.WVJBHandler create() {
        return instance;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JsBridgeWebFragment.getVipUser(data, callback);
    }
}
