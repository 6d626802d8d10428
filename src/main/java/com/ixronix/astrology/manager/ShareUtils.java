package com.ixronix.astrology.manager;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.astrology.share.ShareCallback;
import com.ixronix.astrology.share.ShareData;
import com.ixronix.astrology.share.ShareDialog;
import com.ixronix.astrology.ui.appointment.InviteFriendFragment;

/**
 * Share entry points and the share keys. A share type is the ShareData.api_type the server
 * fills the content for (ApiSystem.shareInfo); the dialog type picks the share dialog
 * (1 ShareDialog, 2 InviteFriendFragment).
 */
public class ShareUtils {
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    public static final String WEBSITE_URL = "YOUR_SINA_REDIRECT_URL";

    /** Share types: an augur's page (object id: the user id). */
    public static final int SHARE_TYPE_AUGUR = 1;
    /** The wallet's invite share. */
    public static final int PLATFORM_2 = 2;
    /** A finished order (object id: the trade_no). */
    public static final int PLATFORM_3 = 3;
    /** The app, from the drawer. */
    public static final int PLATFORM_4 = 4;
    /** A web page (object id: its url). */
    public static final int PLATFORM_5 = 5;

    private static final long THROTTLE_MS = 1000;
    private static long sLastShareTime;

    public static void share(int type) {
        show(type, null, 1);
    }

    /**
     * Like share, but a call within a second of the last one is dropped (double taps).
     */
    public static void shareThrottled(int type, String objectId, int dialogType) {
        final long now = SystemClock.elapsedRealtime();
        if (sLastShareTime != 0 && now - sLastShareTime < THROTTLE_MS) {
            return;
        }
        sLastShareTime = now;
        show(type, objectId, dialogType);
    }

    private static void show(int type, String objectId, int dialogType) {
        ShareData data = new ShareData();
        data.api_type = type;
        data.api_object_id = objectId;
        data.dialog_type = dialogType;
        show(data, null);
    }

    private static void show(ShareData data, ShareCallback callback) {
        Activity top = ActivityUtil.getTopActivity();
        if (!(top instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) top;
        ShareDialog dialog = data.dialog_type == 2
                ? InviteFriendFragment.newInstance2(data)
                : ShareDialog.newInstance(data);
        dialog.attach(activity);
        if (callback != null) {
            dialog.setCallback(callback);
        }
        dialog.show(activity.getSupportFragmentManager(), "share");
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builds custom share content (no server look-up) and shows the share dialog for it.
     */
    public static class Builder {
        private final ShareData data = new ShareData();
        private ShareCallback callback;

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            data.desc = description;
            return this;
        }

        public Builder setTargetUrl(String url) {
            data.url = url;
            return this;
        }

        public Builder setPageUrl(String url) {
            data.url = url;
            return this;
        }

        public Builder setLinkUrl(String url) {
            data.url = url;
            return this;
        }

        public Builder setImageUrl(String url) {
            data.img = url;
            return this;
        }

        /** The content type (ShareData.content_type: 0 link, 1 text, 2 image, 3 video, 4 audio). */
        public Builder setShareType(int contentType) {
            data.content_type = contentType;
            return this;
        }

        public Builder setPlatform(int platform) {
            data.platform = platform;
            return this;
        }

        /** The dialog type (1 ShareDialog, 2 InviteFriendFragment). */
        public Builder setType(int dialogType) {
            data.dialog_type = dialogType;
            return this;
        }

        public Builder setCallback(ShareCallback callback) {
            this.callback = callback;
            return this;
        }

        public void share() {
            show(data, callback);
        }
    }
}
