/*
 * Forwards each click to the fragment's onNegativeClick with the clicked view; no callback or key
 * is stored.
 */
package com.ixronix.astrology.ui.base.webview;

import android.view.View;

final class FragmentClickListener implements View.OnClickListener {
    private final BaseWebViewFragment fragment;

    private FragmentClickListener(BaseWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call makes a new listener that keeps the fragment for as long as the listener lives.
     */
    public static View.OnClickListener create(BaseWebViewFragment fragment) {
        return new FragmentClickListener(fragment);
    }

    private static View.OnClickListener newInstance(BaseWebViewFragment fragment) {
        return new FragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onNegativeClick(view);
    }
}
