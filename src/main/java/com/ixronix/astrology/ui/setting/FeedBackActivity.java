/*
 * Collects a feedback message and up to two photos, and hands them to FeedBackPresenter when the
 * toolbar submit button is pressed. Tapping a photo slot records it as pending and starts the
 * photo flow. The chosen image arrives later as a PHOTO_SUCCESS Event on EventBus; it is shown in
 * the pending slot, and its path is stored in the slot's image_url tag, which is what submit
 * reads. Delete icons ask for confirmation and reset a slot to the add-photo placeholder with an
 * empty tag. A second bus subscriber puts the feedback-reply count on the history row's badge, and
 * the bus registration lasts from onCreate to onDestroy.
 */
package com.ixronix.astrology.ui.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.BadgeUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.api.system.SystemNotification;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.ImageLoader;
import com.ixronix.widget.badgeview.BadgeTextView;
import com.jph.takephoto.model.TResult;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(FeedBackPresenter.class)
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> {

    @BindView(R.id.feedback_content_et)
    EditText mFeedbackContentEt;
    @BindView(R.id.first_photo)
    ImageView mFirstPhoto;
    @BindView(R.id.first_delete_iv)
    ImageView mFirstDeleteIv;
    @BindView(R.id.second_photo)
    ImageView mSecondPhoto;
    @BindView(R.id.second_delete_iv)
    ImageView mSecondDeleteIv;
    @BindView(R.id.feedback_content_count_tv)
    TextView mFeedbackContentCountTv;
    @BindView(R.id.notice_count)
    BadgeTextView mNoticeCount;
    @BindView(R.id.feedback_history_rl)
    RelativeLayout mFeedbackHistoryRl;

    // 待处理的图片及删除按钮
    private ImageView pendingPhotoView;
    /**
     * Both are set together on each photo-slot tap and read only by pickResult; both are null
     * until a slot has been tapped.
     */
    private View pendingDeleteView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering only in onDestroy keeps both subscribers active for
        // the activity's whole lifetime, including while another screen is in front.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        toolbar.setTitle(R.string.feedback);
        toolbar.addTextButton(R.string.submit, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(final View v) {
                // Each tag is null for a slot never filled, an empty string for a slot that was
                // reset, or the picked image's path, so the presenter always receives two entries
                // in slot order.
                getPresenter().submitFeedBack(mFeedbackContentEt.getText().toString(),
                        new String[]{(String) mFirstPhoto.getTag(R.id.image_url),
                        (String) mSecondPhoto.getTag(R.id.image_url)});
            }
        });

        mFeedbackContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
            @Override
            public void afterTextChanged(final Editable s) {
                // Unlike the name screen, this counter has spaces around the slash, so "hello"
                // shows "5 / 140".
                if (TextUtils.isEmpty(s.toString())) {
                    mFeedbackContentCountTv.setText("0 / 140");
                } else {
                    mFeedbackContentCountTv.setText(s.toString().length() + " / 140");
                }
            }
        });

        ApiSystem.loadSystemSettings();
        ApiSystem.loadSystemNotification();
    }

    // 意见反馈提交成功
    public void showSubmitSuccess() {
        ToastHelper.makeToast(getActivity(), R.string.submit_success)
                .setIcon(R.drawable.toast_tick).show();
    }

    @OnClick({R.id.first_photo, R.id.first_delete_iv, R.id.second_photo, R.id.second_delete_iv, R.id.feedback_history_rl})
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.first_photo:
            // The slot is recorded before the photo flow starts because the result event carries
            // only the image, and pickResult uses these fields to know which slot to fill.
            pendingPhotoView = mFirstPhoto;
            pendingDeleteView = mFirstDeleteIv;
            Navigator.startTakePhoto(getActivity(), false);
            break;
        case R.id.first_delete_iv:
            // Passes this slot's own views, so a delete never changes which slot is pending.
            confirmDeletePhoto(mFirstPhoto, mFirstDeleteIv);
            break;
        case R.id.second_photo:
            pendingPhotoView = mSecondPhoto;
            pendingDeleteView = mSecondDeleteIv;
            Navigator.startTakePhoto(getActivity(), false);
            break;
        case R.id.second_delete_iv:
            confirmDeletePhoto(mSecondPhoto, mSecondDeleteIv);
            break;
        case R.id.feedback_history_rl:
            startActivity3(FeedBackHistoryActivity.class);
            break;
        }
    }

    /**
     * Runs on the main thread because it touches views. Only PHOTO_SUCCESS is handled, and a null
     * result or null result.getImage() changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickResult(final Event event) {
        switch (event.getType()) {
        case PHOTO_SUCCESS:
            TResult result = (TResult) event.getData();
            if (result != null && result.getImage() != null) {
                // Shows the delete icon and switches to CENTER_CROP for the photo; resetPhoto
                // undoes both.
                pendingDeleteView.setVisibility(View.VISIBLE);
                pendingPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load2(getActivity(), pendingPhotoView, result.getImage().getOriginalPath());
                // The original path is kept as the tag because submit reads the tags, not the
                // images.
                pendingPhotoView.setTag(R.id.image_url, result.getImage().getOriginalPath());
            }
            break;
        }
    }

    /**
     * EventBus picks the handler by parameter type, so this overload receives only
     * SystemNotification posts, while the other receives Event posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickResult(final SystemNotification systemNotification) {
        // A null notification leaves the badge unchanged; otherwise the badge is set from
        // getFeedback_reply().
        if (systemNotification != null) {
            BadgeUtils.setBadge(mNoticeCount, systemNotification.getFeedback_reply());
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These parameters shadow the pending fields and name the slot whose delete icon was tapped.
     */
    private void confirmDeletePhoto(final ImageView pendingPhotoView, final View pendingDeleteView) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(R.string.confirm_delete_pic)
                .setNegativeButton(R.string.wrong_click, (dialog, which) -> dismissDialog(dialog, which))
                .setPositiveButton(R.string.confirm, (dialog, which) -> resetPhoto(pendingPhotoView, pendingDeleteView, dialog, which))
                .create().show();
    }

    // 关闭对话框
    static void dismissDialog(final DialogInterface dialog, final int which) {
        // Cancel only dismisses the dialog, so the slot keeps its photo and tag.
        dialog.dismiss();
    }

    /**
     * Runs from the positive button. The empty tag marks the slot as having no photo for the next
     * submit, and CENTER_INSIDE switches back from the CENTER_CROP used for photos when showing
     * the placeholder icon.
     */
    static void resetPhoto(final ImageView photoView, final View deleteView, final DialogInterface dialog, final int which) {
        photoView.setTag(R.id.image_url, "");
        photoView.setImageResource(R.drawable.icon_add_photo);
        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteView.setVisibility(View.GONE);
    }
}
