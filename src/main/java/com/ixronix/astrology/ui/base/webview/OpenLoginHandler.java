/*
 * Wraps a JsBridgeWebFragment so that a WVJB bridge message can reach its openLogin method.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class OpenLoginHandler implements WVJBWebViewClient.WVJBHandler {
    private final JsBridgeWebFragment bridge;

    private OpenLoginHandler(JsBridgeWebFragment bridge) {
        this.bridge = bridge;
    }

    private static WVJBWebViewClient.WVJBHandler newInstance(JsBridgeWebFragment bridge) {
        return new OpenLoginHandler(bridge);
    }

    /**
     * Each handler is tied to the one fragment passed here.
     */
    public static WVJBWebViewClient.WVJBHandler create(JsBridgeWebFragment bridge) {
        return new OpenLoginHandler(bridge);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Parsing the payload and replying through the callback are both left to openLogin.
        this.bridge.openLogin(data, callback);
    }
}
