/*
 * Shows the order screen after a call ends, built from activity_order_finish with a close icon and
 * the call-ended title in the toolbar. ButterKnife fills its view fields in onCreate. The current
 * order lives in the order field, which only bindOrder writes; bindOrder also resets the collect
 * button to its uncollected look. A REFRESH_ORDER event either carries a new order, or carries
 * none and makes fetchOrder reload the current one, whose server result goes back through
 * bindOrder. The four clickable views read that field to share, call Navigator.startAugur with the
 * order's augur, open EvaluateActivity or open a fixed charge-detail web page.
 */
package com.ixronix.astrology.ui.appointment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.callback.ApiCallback;
import com.ixronix.android.util.DisplayUtils;
import com.ixronix.android.util.DrawableUtils;
import com.ixronix.android.util.ToastUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.Comment;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.util.BackgroundUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen shown after a call ends. It listens for Event on the default EventBus from onCreate
 * until onDestroy.
 */
public class TestActivity extends BaseActivity {
    /**
     * Text color of mBtn1 in the collected state and last color argument of its collected
     * background.
     */
    private static final int ACCENT_COLOR = -6786874;
    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.cost_details_tv)
    TextView mCostDetailsTv;
    @BindView(R.id.question_mark)
    ImageView mQuestionMark;
    @BindView(R.id.remaining_balance_switch)
    Switch mRemainingBalanceSwitch;
    @BindView(R.id.payment_tv)
    TextView mPaymentTv;
    @BindView(R.id.payment_layout)
    RelativeLayout mPaymentLayout;
    @BindView(R.id.refund_info_tv)
    TextView mRefundInfoTv;
    @BindView(R.id.rt_score)
    RatingBar mRtScore;
    @BindView(R.id.evaluate_layout)
    RelativeLayout mEvaluateLayout;
    @BindView(R.id.action_btn)
    View mVAction;
    @BindView(R.id.evaluate_tv)
    TextView mEvaluateTv;
    @BindView(R.id.cost_details_layout)
    RelativeLayout mCostDetailsLayout;
    @BindView(R.id.btn1)
    TextView mBtn1;
    @BindView(R.id.btn2)
    TextView mBtn2;
    @BindView(R.id.call_duration_tv)
    TextView mCallDurationTv;
    @BindView(R.id.use_remaining_balance_layout)
    RelativeLayout mUseRemainingBalanceLayout;
    @BindView(R.id.refund_title_tv)
    TextView mRefundTitleTv;
    @BindView(R.id.refund_layout)
    RelativeLayout mRefundLayout;
    @BindView(R.id.evaluate_title_tv)
    TextView mEvaluateTitleTv;
    @BindView(R.id.evaluate_arrow)
    TextView mEvaluateArrow;
    @BindView(R.id.list_item)
    LinearLayout mListItem;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;

    @Override
    protected boolean isOptionEnabled() {
        return true;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected int getLayoutRes() {
        // Each id bound by the view binder must exist in this layout, since every lookup there is
        // required.
        return R.layout.activity_order_finish;
    }

    @Override
    protected void initToolbarHelper() {
        // Runs the base setup first, then sets the close icon and the call-ended title.
        super.initToolbarHelper();
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
        setTitle(R.string.call_ended);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy, so events are delivered only while the activity
        // exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click listeners; it must run before any view field below
        // is used.
        ButterKnife.bind(this);
        // Set once here, because bindOrder never changes this button's background.
        mVAction.setBackground(BackgroundUtils.createRoundBackground(24));
        // Starts with no order: the collect button gets its uncollected look and order stays null
        // until a REFRESH_ORDER event supplies one.
        bindOrder(null);
    }

    /**
     * Written only by bindOrder; the click handlers and the REFRESH_ORDER fallback read it.
     */
    AstrologyOrder order;

    /**
     * Called with null from onCreate and with server or push results. It keeps the argument as the
     * shown order and reads nothing else from it, so null is accepted.
     */
    private void bindOrder(AstrologyOrder order) {
        this.order = order;
        // Each new order resets the button to uncollected, whatever the order's own collected flag
        // says.
        setCollectedState(false);

    }

    /**
     * 刷新收藏按钮的状态
     */
    public void refreshCollectionButton() {
        // An is_collected value of 0 gives the collect look and any other value gives the
        // collected look; this needs an order with augur info set.
        if (order.getAugur().augur_info.is_collected == 0) {
            mBtn1.setBackground(getCollectBackground());
            mBtn1.setTextColor(Color.WHITE);
            mBtn1.setText(R.string.collection);
        } else {
            mBtn1.setBackground(getCollectedBackground());
            mBtn1.setTextColor(ACCENT_COLOR);
            mBtn1.setText(R.string.has_collection);
        }
    }

    /**
     * The same two looks as refreshCollectionButton, chosen by the argument instead of by the
     * order.
     */
    private void setCollectedState(boolean collected) {
        if (!collected) {
            mBtn1.setBackground(getCollectBackground());
            mBtn1.setTextColor(Color.WHITE);
            mBtn1.setText(R.string.collection);
        } else {
            mBtn1.setBackground(getCollectedBackground());
            mBtn1.setTextColor(ACCENT_COLOR);
            mBtn1.setText(R.string.has_collection);
        }
    }

    private Drawable getCollectBackground() {
        // Left-to-right gradient whose corner radius is 36dp converted to pixels, with two fixed
        // color ints as its ends.
        return DrawableUtils.createGradientDrawable(DisplayUtils.dpToPx(36.0F), -10664805, -6326071, GradientDrawable.Orientation.LEFT_RIGHT);
    }

    private Drawable getCollectedBackground() {
        // Bordered shape with the same 36dp radius, using ACCENT_COLOR as its last color argument.
        return DrawableUtils.createBorderedDrawable(DisplayUtils.dpToPx(36.0F), 16777215, 16777215, ACCENT_COLOR);
    }

    private Drawable getBlueGreenBackground() {
        // Takes both gradient colors from resources rather than fixed ints.
        return DrawableUtils.createGradientDrawable(DisplayUtils.dpToPx(36.0F), getResources().getColor(R.color.btn_blue), getResources().getColor(R.color.btn_green), GradientDrawable.Orientation.LEFT_RIGHT);
    }

    /**
     * With a comment on the order, shows its star rating and hides the evaluate text; without one,
     * does the reverse, so only one of the two views is visible.
     */
    private void bindEvaluation(AstrologyOrder order) {
        Comment comment = order.getComment();
        if (comment != null) {
            mRtScore.setVisibility(View.VISIBLE);
            mRtScore.setRating(comment.getStar());
            mEvaluateTv.setVisibility(View.GONE);
        } else {
            mRtScore.setVisibility(View.GONE);
            mEvaluateTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.action_btn, R.id.avatar_iv, R.id.evaluate_layout, R.id.cost_details_layout})
    public void onViewClicked(View view) {
        // Dispatches on the id of the view passed through by the binder's listeners; each case
        // reads the order field.
        switch (view.getId()) {
            case R.id.action_btn:
                ShareUtils.shareThrottled(ShareUtils.PLATFORM_3, order.getTrade_no(), 2);
                break;
            case R.id.avatar_iv:
                Navigator.startAugur(getActivity(), order.getAugur());
                break;
            case R.id.evaluate_layout:
                // An order can be evaluated only while it has no comment; the order itself goes to
                // EvaluateActivity as the intent's data1, otherwise a toast says it cannot be
                // evaluated again.
                if (order.getComment() == null) {
                    Navigator.startWithOptions(getActivity(), EvaluateActivity.class, IntentBuilder.create().setData1(order));
                } else {
                    ToastUtils.show(getActivity(), R.string.can_not_evaluate_again);
                }
                break;
            case R.id.cost_details_layout:
                // Opens a fixed charge-detail page; no order data is passed.
                Navigator.startWebView(getActivity(), "http://star.example/index/charge-detail");
                break;
        }
    }

    /**
     * 完成占卜
     */
    private void requestFinish(AstrologyOrder order) {
        if (order == null) return;
        ApiOrder.getInstance()
                .finish(order.getTrade_no())
                .subscribe(new ApiCallback<RespAstrologyOrder>() {

                    @Override
                    public void onSuccess(RespAstrologyOrder astrologyOrderRespAstrologyOrder) {
                        // The server's order replaces the shown one and resets the collect button.
                        bindOrder(astrologyOrderRespAstrologyOrder.getResult());
                    }
                });
    }

    /**
     * 获取订单
     */
    private void fetchOrder(AstrologyOrder order) {
        // With a null order, as right after onCreate, no request is made.
        if (order == null) return;
        // Requests the order by its trade number; on success the server copy goes through
        // bindOrder.
        ApiOrder.getInstance()
                .getOrder(order.getTrade_no())
                .subscribe(new ApiCallback<RespAstrologyOrder>() {

                    @Override
                    public void onSuccess(RespAstrologyOrder astrologyOrderRespAstrologyOrder) {
                        bindOrder(astrologyOrderRespAstrologyOrder.getResult());
                    }
                });
    }


    /**
     * MAIN thread mode runs this on the UI thread, so bindOrder can change views even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only REFRESH_ORDER is handled; any other event type is ignored.
        switch (event.getType()) {
            case REFRESH_ORDER:
                // Event data is cast to AstrologyOrder and bound when present; with null data the
                // current order is refetched, so right after onCreate, with order still null,
                // nothing happens.
                if (((AstrologyOrder) event.getData()) != null) {
                    bindOrder((AstrologyOrder) event.getData());
                } else {
                    fetchOrder(order);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed activity, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
