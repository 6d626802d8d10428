/*
 * Sends the bridge's router goto message to the static JsBridgeWebFragment.routerGoto, which needs
 * no fragment, so a single stateless handler is shared.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class RouterGotoHandler implements WVJBWebViewClient.WVJBHandler {
    private static final RouterGotoHandler instance = new RouterGotoHandler();

    private RouterGotoHandler() {
    }

    /**
     * Hands out the same shared instance on every call.
     */
    public static WVJBWebViewClient.WVJBHandler create() {
        return instance;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JsBridgeWebFragment.routerGoto(data, callback);
    }
}
