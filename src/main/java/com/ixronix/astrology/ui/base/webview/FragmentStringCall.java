/*
 * Binds a fixed key to a fragment so that each call of this Action1 becomes openUrlWithParam with
 * that key and the value passed in.
 */
package com.ixronix.astrology.ui.base.webview;

final class FragmentStringCall implements rx.functions.Action1 {
    private final BaseWebViewFragment fragment;
    private final String key;

    private FragmentStringCall(BaseWebViewFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    public static rx.functions.Action1 create(BaseWebViewFragment fragment, String key) {
        return new FragmentStringCall(fragment, key);
    }

    private static rx.functions.Action1 newInstance(BaseWebViewFragment fragment, String key) {
        return new FragmentStringCall(fragment, key);
    }

    @Override
    public void call(Object data) {
        this.fragment.openUrlWithParam(this.key, data);
    }
}
