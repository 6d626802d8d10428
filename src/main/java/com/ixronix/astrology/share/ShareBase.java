/*
 * Base for share flows built on the Umeng social SDK. It owns one UMShareListener that turns SDK
 * outcomes into toasts and into protected hooks that subclasses override. A result on WeChat,
 * Moments, QQ, Qzone, Sina or Douban calls onShareSuccess; errors call onMediaFailed and cancels
 * call onMediaCancel. onResult2 lets a caller forward an activity result, and a matching
 * REQUEST_CODE is reported on the same listener as a Twitter result or cancel. Static helpers show
 * toasts and read string resources from the application.
 */
package com.ixronix.astrology.share;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;

import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.app.App;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareBase {
    private static final int REQUEST_CODE = 0x111;
    protected UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            switch (share_media) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                case QQ:
                case QZONE:
                case SINA:
                case DOUBAN:
                    onShareSuccess();
                    break;
            }
            // The success toast shows for every platform, including those outside the list above,
            // which skip onShareSuccess.
            showToast(R.string.share_success);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast(R.string.share_failed);
            onMediaFailed(share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancel is routed to onMediaCancel, so subclasses can tell a cancel from a failure.
            showToast(R.string.share_failed);
            onMediaCancel(share_media);
        }
    };

    protected void onMediaCancel(SHARE_MEDIA share_media) {
    }

    protected void onMediaFailed(SHARE_MEDIA share_media) {
    }


    public static void showToast(@StringRes int resId) {
        ToastHelper.show(AppContext.getContext(), resId);
    }

    protected void onShareSuccess() {
    }

    public static void initShare() {
    }

    public void onResult2(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so a caller can forward every activity
        // result here.
        if (requestCode == REQUEST_CODE) {
            // Any other result code, such as RESULT_CANCELED, is reported as a cancel and shows
            // the failure toast.
            if (resultCode == Activity.RESULT_OK) {
                listener.onResult(SHARE_MEDIA.TWITTER);
            } else {
                listener.onCancel(SHARE_MEDIA.TWITTER);
            }
        }
    }

    public static String getString(int resId) {
        return App.getApplication().getString(resId);
    }

    public static final String getFormattedString(int resId, Object... args) {
        return App.getApplication().getString(resId, args);
    }
}
