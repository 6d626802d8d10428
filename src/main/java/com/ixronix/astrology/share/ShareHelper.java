/*
 * Runs one share through Umeng's ShareAction and reports the outcome to a ShareCallback and to the
 * app event bus. share keeps the ShareData, resolves its platform code to a target and fills an
 * empty title or description with fixed fallback text. It then builds a web, text, image, video or
 * music share according to content_type. Each instance registers on EventBus when constructed.
 * onReleased drops the activity and dialog and unregisters, and it runs after a cancel, failure or
 * success, so an instance serves one share outcome. A WeChat success arrives as a
 * WECHAT_SHARE_SUCCESS event, which dismisses the dialog and reports platform 151.
 */
package com.ixronix.astrology.share;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.ShareUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareHelper extends ShareBase implements BaseActivity.ActivityCallback {
    private Activity activity;
    private DialogFragment dialog;
    private ShareCallback callback;
    private ShareData data;

    public static void configurePlatforms() {
        PlatformConfig.setWeixin(ShareUtils.WECHAT_APP_ID, ShareUtils.WECHAT_APP_SECRET);
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", ShareUtils.WEBSITE_URL);
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        initShare();
    }

    public void shareFromJson(Activity activity, String json) {
        ShareData data = JsonUtils.fromJson(json, ShareData.class);
        // The parsed data goes straight into share, so its platform field must hold one of the
        // codes ShareData.getPlatform knows.
        share(activity, data);
    }

    public void share(Activity activity, ShareData data) {
        this.data = data;
        String title = data.title;
        String desc = data.desc;
        String url = data.url;
        String imgUrl = data.img;
        // Null when platform is not one of the five known codes, and that null is passed to
        // setPlatform as is.
        SHARE_MEDIA target = data.getPlatform();

        ShareAction action = new ShareAction(activity);
        action.setPlatform(target);
        // The inherited listener routes SDK outcomes to the onMediaCancel and onMediaFailed
        // overrides below.
        action.setCallback(listener);
        // The image is built even when img is empty, as it is by default; it becomes the thumbnail
        // or the main media.
        UMImage umImage = new UMImage(activity, imgUrl);
        if (TextUtils.isEmpty(title)) {
            title = "天天占星";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "天天占星";
        }
        // A content_type outside 0 to 4 matches no case, so nothing is shared and no callback
        // fires.
        switch (data.content_type) {
            // 分享链接
            case 0:
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(desc);
                web.setThumb(umImage);
                action.withMedia(web);
                action.share();
                break;
            //单文本分享
            case 1:
                // Text shares send the title, not the description, together with the image.
                action.withText(title).withMedia(umImage);
                action.share();
                break;
            //纯图片
            case 2:
                action.withMedia(umImage);
                action.share();
                break;
            //视频
            case 3:
                UMVideo video = new UMVideo(url);
                video.setTitle(title);
                video.setThumb(umImage);
                video.setDescription(desc);
                action.withText(title).withMedia(video);
                action.share();
                break;
            //音频
            case 4:
                UMusic music = new UMusic(url);
                music.setTitle(title);
                music.setThumb(umImage);
                music.setDescription(desc);
                // The music target link is the same url as the music source.
                music.setmTargetUrl(url);
                action.withMedia(music);
                action.share();
                break;
        }
    }

    public ShareHelper() {
        // Every constructor registers, so each instance must reach onReleased to leave EventBus.
        registerEventBus();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public ShareHelper(FragmentActivity activity) {
        attach(activity);
        registerEventBus();
    }


    public void attach(Activity activity) {
        this.activity = activity;
        // On BaseActivity hosts, the helper is handed over as an ActivityCallback, the interface
        // that onReleased implements.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).obtainViews(this);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            // Events carry no sender, so every registered helper reacts, including to the
            // SHARE_CANCEL this helper posts in onMediaCancel.
            case SHARE_CANCEL:
                dismissDialog();
                showToast(R.string.share_cancel);
                break;
            case WECHAT_SHARE_SUCCESS:
                dismissDialog();
                // 151 is the WEIXIN code in ShareData.getPlatform.
                notifySuccess(151);
                showToast(R.string.share_success);
                break;
        }
    }

    @Override
    public void onReleased() {
        // Callback and data are kept, so notifySuccess and the outcome hooks can still report
        // after releasing.
        activity = null;
        dialog = null;
        EventBus.getDefault().unregister(this);
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismissAllowingStateLoss();
    }

    @Override
    protected void onMediaCancel(SHARE_MEDIA share_media) {
        super.onMediaCancel(share_media);
        if (callback != null) {
            callback.onCancel(data);
        }
        // Posted before onReleased, while this helper is still registered. When posted on the main
        // thread, EventBus delivers it at once to this helper, which dismisses its dialog.
        Event.postEvent(Event.EventType.SHARE_CANCEL);
        onReleased();
    }

    @Override
    protected void onMediaFailed(SHARE_MEDIA share_media) {
        super.onMediaFailed(share_media);
        if (callback != null) {
            callback.onFailed(data);
        }
        onReleased();
    }

    public void notifySuccess(int platform) {
        // Releases before calling back; the callback still runs because onReleased leaves it set.
        Event.postEvent(Event.EventType.SHARE_SUCCESS);
        onReleased();
        if (callback != null) {
            callback.onSuccess(data, platform);
        }
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }
}
