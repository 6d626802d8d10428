/*
 * Profile screen for an augur. It takes a User from the EXTRA_DATA1 extra, shows it at once and
 * asks AugurPresenter to load details by id. bindUser stores the user and fills the avatar and
 * name, plus title, order count, rating and comment count when augur_info is present.
 * refreshCollectionState switches the collection button between its add and collected looks based
 * on augur_info.is_collected. Clicks either open AppointmentActivity with the current user or add
 * or remove the collection through the presenter, and a toolbar button shares the augur by id.
 */
package com.ixronix.astrology.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.ui.widget.FrameDrawer;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.share.ShareCallback;
import com.ixronix.astrology.share.ShareData;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AugurPresenter.class)
public class AugurActivity extends BaseActivity<AugurPresenter> {

    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.rt_score)
    RatingBar mRtScore;
    @BindView(R.id.comment_tv)
    TextView mCommentTv;
    @BindView(R.id.order_count_tv)
    TextView mOrderCountTv;
    @BindView(R.id.appointment_btn)
    Button mAppointmentBtn;
    @BindView(R.id.add_collection)
    LinearLayout mAddCollection;
    @BindView(R.id.action_btn)
    TextView mActionBtn;

    /**
     * The user currently shown; replaced on each bindUser call and read by onClick and
     * refreshCollectionState.
     */
    User user;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_augur;
    }


    @Override
    protected int getToolbarFlags() {
        return 1;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound field is touched, since bindUser below writes to them.
        ButterKnife.bind(this);
        final User extraUser = (User) getIntent().getSerializableExtra("EXTRA_DATA1");
        toolbar.setTitle(R.string.stargazer);

        toolbar.addImageButton(R.drawable.ic_nav_share, new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                ShareUtils.shareThrottled(ShareUtils.SHARE_TYPE_AUGUR, extraUser.getId() + "", 1);
            }
        });
        // Without a user in the extra, the screen closes and nothing is loaded.
        if (extraUser == null){
            finish();
        }else {
            // The intent's copy is shown right away while the presenter fetches the user by id.
            getPresenter().loadUserInfo((long) extraUser.getId());
            bindUser(extraUser);
        }
    }

    @OnClick({R.id.avatar_iv, R.id.name_tv, R.id.rt_score, R.id.appointment_btn, R.id.add_collection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appointment_btn:
                // Passes the stored user, which is the most recent one given to bindUser.
                Navigator.startWithOptions(getActivity(), AppointmentActivity.class, IntentBuilder.create().setData1(user));
                break;
            case R.id.add_collection:
                // No augur_info or is_collected 0 means not collected, so adding. Any other value
                // removes.
                if(user.augur_info == null || user.augur_info.is_collected==0){
                    getPresenter().addToCollection((long) user.getId());
                }else {
                    getPresenter().removeFromCollection((long) user.getId());
                }
                break;
            default:
                break;
        }
    }

    public void refreshCollectionState(){
        // Uses the same test as onClick's add or remove choice, so the button's look matches the
        // action a tap will take.
        if (user.augur_info == null || user.augur_info.is_collected==0){
            mAddCollection.setBackgroundResource(R.drawable.btn_blue_green);
            mActionBtn.setTextColor(getResources2().getColor(R.color.text_color_purple));
            mActionBtn.setText(R.string.collection);
        }else {
            // The collected look is a framed drawable built around mAddCollection, replacing the
            // plain add background.
            ViewUtils.setBackgroundCompat(mAddCollection, DrawableBuilder.wrap(new FrameDrawer(mAddCollection)).colors(new int[]{10747743, 57599}).build());
            mActionBtn.setTextColor(getResources2().getColor(R.color.text_color__blue));
            mActionBtn.setText(R.string.has_collection);
        }
    }

    public void bindUser(User newUser) {
        user = newUser;
        refreshCollectionState();

        // Avatar and name are always set. Augur fields change only when augur_info is present;
        // otherwise they keep their previous contents.
        ImageLoader.load2(getActivity(), mAvatarIv, user.getAvatar());
        mNameTv.setText(user.getName());
        if (newUser.augur_info != null) {
            mTitleTv.setText(user.augur_info.auth_text);
            mOrderCountTv.setText(user.augur_info.order_count+"");
            mRtScore.setRating(user.augur_info.rate);
            // rate_count is turned into a string to fill the comment_count format argument.
            mCommentTv.setText(getResources().getString(R.string.comment_count,user.augur_info.rate_count+""));

        }
    }

    private void showShareDialog(ShareData shareData){

        ShareUtils.newBuilder().setTitle("test title").setDescription("desc").
                setTargetUrl("http://share.example/index/augur-share?user_id=6")
                .setPageUrl("http://share.example/index/augur-share?user_id=6")
                .setShareType(0).setPlatform(1).setCallback(new ShareCallback() {
            @Override
            public void onSuccess(ShareData share_data, int platform_id) {

            }

            @Override
            public void onCancel(ShareData shareData) {

            }

            @Override
            public void onFailed(ShareData shareData) {

            }
        }).share();
    }
}
