package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

/**
 * Lets a WVJB bridge message call routerNavigate on the fragment captured at creation, forwarding
 * the page's data and callback.
 */
final class RouterNavigateHandler implements WVJBWebViewClient.WVJBHandler {
    private final JsBridgeWebFragment bridge;

    private RouterNavigateHandler(JsBridgeWebFragment bridge) {
        this.bridge = bridge;
    }

    private static WVJBWebViewClient.WVJBHandler newInstance(JsBridgeWebFragment bridge) {
        return new RouterNavigateHandler(bridge);
    }

    /**
     * Unlike the static router handler, this one needs a fragment, so each call builds a new
     * instance.
     */
    public static WVJBWebViewClient.WVJBHandler create(JsBridgeWebFragment bridge) {
        return new RouterNavigateHandler(bridge);
    }

    @Override
    public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        // routerNavigate receives the payload unchanged and owns any reply.
        this.bridge.routerNavigate(data, callback);
    }
}
