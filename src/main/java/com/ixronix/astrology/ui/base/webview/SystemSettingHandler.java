/*
 * Routes the system setting bridge message to the static JsBridgeWebFragment.getSystemSetting;
 * since no fragment state is needed, one instance is shared.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class SystemSettingHandler implements WVJBWebViewClient.WVJBHandler {
    private static final SystemSettingHandler instance = new SystemSettingHandler();

    private SystemSettingHandler() {
    }

    /**
     * Returns the one shared instance every time.
     */
    public static WVJBWebViewClient.WVJBHandler create() {
        return instance;
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        JsBridgeWebFragment.getSystemSetting(data, callback);
    }
}
