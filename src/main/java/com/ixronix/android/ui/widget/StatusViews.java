/*
 * Holds references to one set of status views (primary, message, error, progress, header, footer,
 * loading) and exposes them as public fields with getters and setters. attachContainer puts the
 * container into a parent at index 0 with a fixed pixel height, and the show and hide helpers
 * switch visibility on the stored views. The listener is only stored and returned here. Some
 * helpers skip views that are null, while setPrimaryVisible, setErrorVisible and setMessageColor
 * need their views to be set first.
 */
package com.ixronix.android.ui.widget;

import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.ViewUtils;

public class StatusViews {

    /**
     * Starts true and only disable() clears it; isEnabled reports it.
     */
    private boolean enabled = true;
    public Button primaryButton;
    public ImageView primaryIcon;
    public TextView messageText;    // 主文本
    public ImageView errorIcon;     // 错误图标
    public Button errorButton;      // 错误按钮
    public ProgressBar progressBar;
    public TextView errorText;      // 错误文本
    public ImageView footerIcon;
    public RelativeLayout footerLayout;
    public LinearLayout headerLayout;
    public View loadingView;        // 进度条
    public ViewGroup contentLayout;
    /**
     * Set in pixels by setHeight, or converted from dp by attachContainer.
     */
    private int height;     // 高度,单位为像素
    /**
     * The view that attachContainer inserts and that showContainer and hideContainer toggle.
     */
    protected ViewGroup container;
    protected StateListener listener;

    public StatusViews(ViewGroup container) {

        this.container = container;

    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void setHeaderLayout(LinearLayout headerLayout) {
        this.headerLayout = headerLayout;
    }

    public Button getPrimaryButton() {
        return primaryButton;
    }

    public void setPrimaryButton(Button primaryButton) {
        this.primaryButton = primaryButton;
    }

    public ImageView getPrimaryIcon() {
        return primaryIcon;
    }

    public void setPrimaryIcon(ImageView primaryIcon) {
        this.primaryIcon = primaryIcon;
    }

    public TextView getMessageText() {
        return messageText;
    }

    public void setMessageText(TextView messageText) {
        this.messageText = messageText;
    }

    public ViewGroup getContentLayout() {
        return contentLayout;
    }

    public void setContentLayout(ViewGroup contentLayout) {
        this.contentLayout = contentLayout;
    }

    public ImageView getErrorIcon() {
        return errorIcon;
    }

    public void setErrorIcon(ImageView errorIcon) {
        this.errorIcon = errorIcon;
    }

    public Button getErrorButton() {
        return errorButton;
    }

    public void setErrorButton(Button errorButton) {
        this.errorButton = errorButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getErrorText() {
        return errorText;
    }

    public void setErrorText(TextView errorText) {
        this.errorText = errorText;
    }

    public RelativeLayout getFooterLayout() {
        return footerLayout;
    }

    public void setFooterLayout(RelativeLayout footerLayout) {
        this.footerLayout = footerLayout;
    }

    public ImageView getFooterIcon() {
        return footerIcon;
    }

    public void setFooterIcon(ImageView footerIcon) {
        this.footerIcon = footerIcon;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public StateListener getListener() {
        return listener;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Takes height in dp and stores it converted to pixels, even when the container already has a
     * parent. Only a container with no parent is added, at index 0 so it sits before existing
     * children. Its layout params exist once addView has run, so the height write after it cannot
     * hit null. Calling this twice only stores the new height; it does not resize a container that
     * is already attached.
     */
    public void attachContainer(ViewGroup parent, int height) {
        this.height = ViewUtils.dpToPx(height);

        if (getContainer().getParent() == null) {
            parent.addView(getContainer(), 0);
            getContainer().getLayoutParams().height = this.height;
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so the container takes no layout space while hidden.
     */
    public void hideContainer() {
        if (container != null)
            container.setVisibility(View.GONE);
    }


    public void showContainer() {
        if (container != null)
            container.setVisibility(View.VISIBLE);
    }

    public void showLoadingView() {
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {

        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }


    /**
     * No null checks: both primaryButton and primaryIcon must be set. true shows the icon and
     * hides the button; false does the reverse.
     */
    public void setPrimaryVisible(boolean visible) {

        if (visible) {
            primaryButton.setVisibility(View.GONE);
            primaryIcon.setVisibility(View.VISIBLE);
        } else {
            primaryButton.setVisibility(View.VISIBLE);
            primaryIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Needs errorButton, errorIcon and progressBar to be non-null. true shows the icon and hides
     * the button, false does the reverse, and both branches hide the progress bar.
     */
    public void setErrorVisible(boolean visible) {

        if (visible) {
            errorButton.setVisibility(View.GONE);
            errorIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            errorButton.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

    }

    public void setMessage(String str) {

        if (messageText != null)
            messageText.setText(str);

    }

    public void setMessageRes(@StringRes int resId) {

        if (messageText != null)
            messageText.setText(resId);

    }

    /**
     * res is a color resource id, resolved through the application context's Resources.
     */
    public void setMessageColorRes(int res) {

        if (messageText != null)
            messageText.setTextColor(
                    AppContext.getContext().getResources().getColor(res)
            );

    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public void setMessageSize(int size) {

        if (messageText != null)
            messageText.setTextSize(size);

    }

    /**
     * Unlike the other message setters, this has no null check on messageText.
     */
    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    public interface StateListener {
        void onRetryClick(View view);

        void onErrorClick(View view);

        void onFooterClick(View view);
    }

    /**
     * Gives empty bodies for all three callbacks, so a caller can override only the ones it needs.
     */
    public static class StateListenerAdapter
            implements StateListener {

        @Override
        public void onRetryClick(View view) {

        }

        @Override
        public void onErrorClick(View view) {

        }

        @Override
        public void onFooterClick(View view) {

        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Besides clearing the flag, hides the error icon and progress bar if they are set;
     * errorButton and the other views keep their visibility.
     */
    public void disable() {
        enabled = false;
        if (errorIcon != null) {
            errorIcon.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
