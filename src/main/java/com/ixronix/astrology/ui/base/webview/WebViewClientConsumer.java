/*
 * A one-method callback that is given a WVJBWebViewClient to act on.
 */
package com.ixronix.astrology.ui.base.webview;

import com.ixronix.widget.webview.WVJBWebViewClient;

public interface WebViewClientConsumer {
    void handle(WVJBWebViewClient client);
}
