/*
 * Turns a positive click into a call to onPositiveClick on the fragment, handing back the callback
 * and key stored when the listener was built along with the clicked view. The values a click needs
 * are fixed at creation.
 */
package com.ixronix.astrology.ui.base.webview;

import android.view.View;

final class FragmentCallClickListener implements View.OnClickListener {
    private final BaseWebViewFragment fragment;
    /**
     * Raw RxJava 1 Action1, kept as given. This listener never invokes it itself; it only passes
     * it to onPositiveClick.
     */
    private final rx.functions.Action1 callback;
    private final String key;

    private FragmentCallClickListener(BaseWebViewFragment fragment, rx.functions.Action1 callback, String key) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = key;
    }

    public static View.OnClickListener create(BaseWebViewFragment fragment, rx.functions.Action1 callback, String key) {
        return new FragmentCallClickListener(fragment, callback, key);
    }

    private static View.OnClickListener newInstance(BaseWebViewFragment fragment, rx.functions.Action1 callback, String key) {
        return new FragmentCallClickListener(fragment, callback, key);
    }

    @Override
    public void onClick(View view) {
        // The argument order is callback, key, view, and it must match the fragment method's
        // signature.
        this.fragment.onPositiveClick(this.callback, this.key, view);
    }
}
