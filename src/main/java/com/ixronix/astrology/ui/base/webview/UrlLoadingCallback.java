/*
 * Holds a Uri for an EchoWebViewClient so that, when this Action1 is called, handleOverrideUrl
 * gets that Uri along with the value passed in. Handling of the URL is deferred until that value
 * arrives.
 */
package com.ixronix.astrology.ui.base.webview;

import android.net.Uri;

final class UrlLoadingCallback implements rx.functions.Action1 {
    private final BaseWebViewFragment.EchoWebViewClient client;
    /**
     * Set once at creation; every call reuses the same Uri.
     */
    private final Uri uri;

    private UrlLoadingCallback(BaseWebViewFragment.EchoWebViewClient client, Uri uri) {
        this.client = client;
        this.uri = uri;
    }

    public static rx.functions.Action1 create(BaseWebViewFragment.EchoWebViewClient client, Uri uri) {
        return new UrlLoadingCallback(client, uri);
    }

    private static rx.functions.Action1 newInstance(BaseWebViewFragment.EchoWebViewClient client, Uri uri) {
        return new UrlLoadingCallback(client, uri);
    }

    @Override
    public void call(Object data) {
        // The value is forwarded as a raw Object without checks.
        this.client.handleOverrideUrl(this.uri, data);
    }
}
