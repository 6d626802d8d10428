/*
 * Connects a WVJB bridge message to setScrollDisabled on one fragment, so the page can change that
 * fragment's scroll behaviour.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class ScrollDisabledHandler implements WVJBWebViewClient.WVJBHandler {
    private final JsBridgeWebFragment bridge;

    private ScrollDisabledHandler(JsBridgeWebFragment bridge) {
        this.bridge = bridge;
    }

    private static WVJBWebViewClient.WVJBHandler newInstance(JsBridgeWebFragment bridge) {
        return new ScrollDisabledHandler(bridge);
    }

    /**
     * A new handler per call, tied to the fragment passed here.
     */
    public static WVJBWebViewClient.WVJBHandler create(JsBridgeWebFragment bridge) {
        return new ScrollDisabledHandler(bridge);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // How the data is read and whether the page gets an answer are left to setScrollDisabled.
        this.bridge.setScrollDisabled(data, callback);
    }
}
