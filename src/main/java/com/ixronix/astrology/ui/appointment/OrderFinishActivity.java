/*
 * Shows the summary after a call ends. onCreate registers on the EventBus, binds views, takes the
 * order from the intent params and asks the server to finish it. bindOrder then shows the
 * astrologer, billed hours, paid time, the refund text and the rating state. Clicks share the
 * order, open the astrologer, open the charge details page or open EvaluateActivity. REFRESH_ORDER
 * events rebind from the posted order or, when none is posted, refetch it. The order field is the
 * shared state that every path reads.
 */
package com.ixronix.astrology.ui.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.Comment;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFinishActivity extends BaseActivity {

    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.total_cost_tv)
    TextView mTotalCostTv;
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
        return R.layout.activity_order_finish;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
        setTitle(R.string.call_ended);
    }

    AstrologyOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, and done before super.onCreate.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Unlike EvaluateActivity, intentParams is read without a null check, so this screen
        // expects to be started with them set.
        order = (AstrologyOrder) intentParams.data1;

        mTotalCostTv.setTypeface(Fonts.getDinCondRegular(this));

        mVAction.setBackground(DrawableFactory.greenGradient(24));

        // A null order makes finishOrder return at once, which leaves the views unfilled.
        finishOrder(order);
    }

    private void bindOrder(final AstrologyOrder result) {
        // Replacing the field means later clicks and refreshes use the order most recently bound.
        order = result;

        UserViews.bindUserAuthInfo(
                result.getAugur(),
                mAvatarIv,
                mNameTv,
                mTitleTv
        );

        // Billed hours come from AstrologerOrderFinishActivity's helper and are reused below for
        // the refund text.
        final int hours =
                AstrologerOrderFinishActivity.roundMinutesToHours(result.getDuration());

        mTotalCostTv.setText(hours + "");

        // The paid duration is divided by 60 before formatting, so 180 is shown as 3.
        mCostDetailsTv.setText(String.format(getString(R.string.already_payed), result.getPay_durations() / 60));

        updateEvaluation(result);

        // Remaining time is paid/60 minus billed hours: paid 180 and 2 hours billed give 1;
        // getRefund must be non-null here.
        String info = String.format(getString(R.string.left_and_refund), (result.getPay_durations() / 60 - hours) + "", result.getRefund().getAmount());
        mRefundInfoTv.setText(info);
    }

    private void updateEvaluation(AstrologyOrder order) {
        Comment comment = order.getComment();

        // A stored comment means the order was rated, so its stars replace the evaluate prompt.
        if (comment != null) {
            mRtScore.setVisibility(View.VISIBLE);
            mRtScore.setRating(comment.getStar());
            mEvaluateTv.setVisibility(View.GONE);
        } else {
            mRtScore.setVisibility(View.GONE);
            mEvaluateTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.evaluate_layout, R.id.action_btn, R.id.cost_details_layout, R.id.avatar_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_btn:
                ShareUtils.shareThrottled(ShareUtils.PLATFORM_3, order.getTrade_no(), 2);
                break;
            case R.id.avatar_iv:
                Navigator.startAugur(getActivity(), order.getAugur());
                break;
            case R.id.cost_details_layout:
                Navigator.startWebView(getActivity(), "http://service.example/index/charge-detail");
                break;
            case R.id.evaluate_layout:
                // Evaluation is allowed once: after EvaluateActivity posts the order with its
                // comment, this branch shows a toast instead.
                if (order.getComment() == null) {
                    Navigator.startWithOptions(getActivity(), EvaluateActivity.class, IntentBuilder.create().setData1(order));
                } else {
                    ToastHelper.show(getActivity(), R.string.can_not_evaluate_again);
                }
                break;
        }
    }

    private void finishOrder(AstrologyOrder order) {
        if (order == null) {
            return;
        }
        // Finishing goes through the server, and only the server's returned order is bound.
        ApiOrder.getInstance().finish(order.getTrade_no())
                .subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                    @Override
                    public void onSuccess(RespAstrologyOrder response) {
                        bindOrder(response.getResult());
                    }
                });
    }

    /**
     * Reloads the order by trade number when a refresh event carries no order.
     */
    private void refreshOrder(AstrologyOrder order) {
        if (order == null) {
            return;
        }
        ApiOrder.getInstance().getOrder(order.getTrade_no())
                .subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                    @Override
                    public void onSuccess(RespAstrologyOrder response) {
                        bindOrder(response.getResult());
                    }
                });
    }

    /**
     * Delivered on the main thread because bindOrder updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {

            case REFRESH_ORDER:
                // A posted order is bound directly, which avoids a network call.
                if (((AstrologyOrder) event.getData()) != null) {
                    AstrologyOrder order = (AstrologyOrder) event.getData();
                    bindOrder(order);
                } else {
                    // Here order is the activity field, since the local variable exists only in
                    // the branch above.
                    refreshOrder(order);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so no events arrive after destroy.
        EventBus.getDefault().unregister(this);
    }
}
