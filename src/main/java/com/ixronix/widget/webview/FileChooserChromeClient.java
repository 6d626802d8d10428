/*
 * Routes a page's file picking through the fragment and lays a page's full-screen view over the
 * activity's window. onShowFileChooser keeps the page's callback and starts a chooser under
 * REQUEST_FILE_CHOOSER, and the fragment must pass its onActivityResult here to answer and clear
 * it. onShowCustomView and onHideCustomView share customView and its callback, so only one
 * full-screen view is shown at a time.
 */
package com.ixronix.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebChromeClient that lets a page pick files (an &lt;input type="file"&gt;) through the fragment,
 * which passes its onActivityResult on here, and shows a page's full-screen view (a video) over
 * the activity.
 */
public class FileChooserChromeClient extends WebChromeClient {

    /**
     * Only a result with this code answers the page's chooser; other codes pass through
     * onActivityResult untouched.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x3f01;

    private final Fragment fragment;
    private ValueCallback<Uri[]> filePathCallback;
    private View customView;
    private CustomViewCallback customViewCallback;

    public FileChooserChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // A chooser still open is answered with nothing before the new one starts.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        try {
            fragment.startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(), null),
                    REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // If the chooser cannot be started, the kept callback is dropped and false tells
            // WebView that no chooser is open.
            this.filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null for a cancelled pick, and the callback is answered once and
            // then cleared, so a later chooser starts afresh.
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = fragment.getActivity();
        // A second full-screen view, or a fragment that has no activity, is refused at once
        // through the view's own callback.
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        // Detaches the view from its parent, normally the decor view it was added to.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }
}
