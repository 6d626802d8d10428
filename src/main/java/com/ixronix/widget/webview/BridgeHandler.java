package com.ixronix.widget.webview;

import rx.functions.Action1;

/**
 * Decides about a url a web page wants to leave to the system: what is 1 for a download link, 2 for
 * a link with a scheme other than http, https or file. Calling callback with the url goes ahead.
 */
public interface BridgeHandler {

    /**
     * @return whether the url was taken care of
     */
    boolean handle(int what, String url, Action1 callback);
}
