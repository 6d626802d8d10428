/*
 * Dialog fragment that shows WeChat, Moments, QQ, Qzone and Sina buttons and hands the chosen
 * target to a ShareHelper. The ShareData arrives in the arguments bundle. onCreate wires the
 * helper to this dialog and the host activity, then prefetches server content when api_type is not
 * negative. A button click fetches the content again, bound to the activity lifecycle, sets its
 * platform code from the button id, shares it and dismisses. The clicked flag lets onDestroyView
 * tell a plain close from a started share, so the callback's onCancel fires only when no share
 * started.
 */
package com.ixronix.astrology.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.ui.dialog.CardDialogFragment;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.system.ApiSystem;

import rx.functions.Actions;
import rx.functions.Func1;
import rx.Observable;

public class ShareDialog extends CardDialogFragment implements View.OnClickListener {


    /**
     * 表示点击了分享按钮
     */
    private boolean clicked;
    /*******
     * views
     ********/
    protected View wechatButton;
    protected View momentsButton;
    protected View qqButton;
    protected View qzoneButton;
    protected View sinaButton;
    protected FragmentActivity activity;
    /**
     * Created together with the dialog, so its constructor registers it on EventBus at once; it
     * leaves EventBus only through its own onReleased.
     */
    protected ShareHelper shareHelper = new ShareHelper();
    private Bitmap bitmap;
    /**
     * Current share content; it is replaced by the API result whenever fetchShareData maps a
     * response.
     */
    ShareData shareData;

    public void attach(FragmentActivity activity) {
        setActivity(activity);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ShareDialog newInstance(ShareData data) {
        ShareDialog f = new ShareDialog();

        Bundle args = new Bundle();
        f.setArguments(args);
        // onCreate reads the data back under this same key.
        args.putSerializable("EXTRA_DATA1", data);
        return f;
    }

    public void onButtonsReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is only usable once the fragment is attached, so the helper is wired here
        // rather than in newInstance.
        shareHelper.attach(getActivity());
        shareHelper.setDialog(this);
        shareData = (ShareData) getArguments().getSerializable("EXTRA_DATA1");
        // Prefetch without lifecycle binding, with both results ignored. Its only effect is
        // storing the server content in shareData, which onDestroyView passes to onCancel.
        fetchShareData(false).subscribe(Actions.empty(), Actions.empty());
    }


    protected class ClickTracker extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            clicked = true;
        }
    }

    @Override
    protected void initContent() {
        blurBackground(80);
        wechatButton = findView(getWechatButtonId());
        // Each button is optional, so a subclass layout may leave any of these ids out.
        if (wechatButton != null) wechatButton.setOnClickListener(this);
        momentsButton = findView(getMomentsButtonId());
        if (momentsButton != null) momentsButton.setOnClickListener(this);
        qqButton = findView(getQqButtonId());
        if (qqButton != null) qqButton.setOnClickListener(this);
        qzoneButton = findView(getQzoneButtonId());
        if (qzoneButton != null) qzoneButton.setOnClickListener(this);
        sinaButton = findView(getSinaButtonId());
        if (sinaButton != null) sinaButton.setOnClickListener(this);
        View cancel = findView(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        }

        if (findView(R.id.bg) != null){
            // The bg container and its children are used only when the layout has that id.
            ViewGroup viewGroup = (ViewGroup) findView(R.id.bg);
            // Clicks on the bg container itself dismiss the dialog, the same as the cancel view.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });

            int childCount = viewGroup.getChildCount();
            for (int i=0; i < childCount; i++){
                // Each child gets one fifth of screen width plus 50dp, e.g. a 1080px screen with
                // 50dp = 150px gives (1080 + 150) / 5 = 246px, and integer division drops any
                // remainder.
                viewGroup.getChildAt(i).getLayoutParams().width =
                        (ViewUtils.getScreenWidth() + ViewUtils.dpToPx(50.0F)) / 5;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_share_dialog;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.share_dialog;
    }

    /**
     * Subclasses can override these getters to keep the click wiring with other layouts.
     * getPlatformForButton still matches only the default ids, so other ids all give 151 unless it
     * is overridden too.
     */
    public int getWechatButtonId() {
        return R.id.share_wechat;
    }

    public int getMomentsButtonId() {
        return R.id.share_moments;
    }

    public int getQqButtonId() {
        return R.id.share_qq;
    }

    public int getQzoneButtonId() {
        return R.id.share_qzone;
    }

    public int getSinaButtonId() {
        return R.id.share_sina;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        if (bitmap != null) bitmap.recycle();
    }

    public void setCallback(ShareCallback callback) {
        // The callback lives in the helper, which exists from construction, so this works before
        // or after onCreate.
        shareHelper.setCallback(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clicked becomes true only after a successful fetch leads to a share, so dismissing after
        // a failed fetch still reports a cancel.
        if (!clicked) {
            if (shareHelper.getCallback() != null) shareHelper.getCallback().onCancel(shareData);
        }
    }

    @Override
    public void onClick(final View view) {

        // Every button goes through this same path; only the view id decides the platform.
        fetchShareData(true).subscribe(new ApiSubscriber<ShareData>() {
            @Override
            public void onSuccess(ShareData shareData) {
                // For api_type below zero the fetched object is this dialog's own shareData, so
                // its platform field is changed in place.
                shareData.platform = getPlatformForButton(view.getId());
                shareHelper.share(getActivity(), shareData);
                // Set before dismissing, so that when onDestroyView runs it skips the cancel
                // report.
                clicked = true;
                dismissAllowingStateLoss();
            }
        });

    }

    private Observable<ShareData> fetchShareData(boolean force) {
        final ShareData shareData = this.shareData;

        // A negative api_type, such as the default -1, means the content is already complete, so
        // no request is made.
        if (shareData.api_type < 0) {
            return Observable.just(shareData);
        }

        Observable<BaseResponse<ShareData>> apiObservable = ApiSystem.getInstance().shareInfo(shareData.api_type, shareData.api_object_id);

        if (force) {
            // Only click-driven fetches are tied to the activity lifecycle; the cast requires the
            // host activity to implement ActivityHost.
            apiObservable = apiObservable.compose(RxSchedulers.bindLifecycle((ActivityHost) getActivity()));
        }

        return apiObservable.map(new Func1<BaseResponse<ShareData>, ShareData>() {
            @Override
            public ShareData call(BaseResponse<ShareData> shareDataBaseResponse) {
                // Caches the server content in the field, so onDestroyView's cancel report sees
                // it.
                ShareDialog.this.shareData = shareDataBaseResponse.getResult();
                return shareDataBaseResponse.getResult();
            }
        });
    }

    /**
     * Codes match ShareData.getPlatform, e.g. share_qq gives 154, which maps to QQ; unknown ids
     * fall through to 151, which maps to WEIXIN.
     */
    public int getPlatformForButton(int buttonId) {
        switch (buttonId) {
            case R.id.share_moments:
                return 150;
            case R.id.share_sina:
                return 152;
            case R.id.share_qq:
                return 154;
            case R.id.share_qzone:
                return 155;
            case R.id.share_wechat:
            default:
                return 151;
        }
    }


}
