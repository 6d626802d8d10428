/*
 * Routes a WVJB bridge message to payAlipayOrder on the fragment held since creation, passing data
 * and callback straight through.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

final class PayAlipayOrderHandler implements WVJBWebViewClient.WVJBHandler {
    private final JsBridgeWebFragment bridge;

    private PayAlipayOrderHandler(JsBridgeWebFragment bridge) {
        this.bridge = bridge;
    }

    private static WVJBWebViewClient.WVJBHandler newInstance(JsBridgeWebFragment bridge) {
        return new PayAlipayOrderHandler(bridge);
    }

    /**
     * One new handler per call, bound to that fragment for its lifetime.
     */
    public static WVJBWebViewClient.WVJBHandler create(JsBridgeWebFragment bridge) {
        return new PayAlipayOrderHandler(bridge);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Any reply to the page must come from payAlipayOrder through this callback.
        this.bridge.payAlipayOrder(data, callback);
    }
}
