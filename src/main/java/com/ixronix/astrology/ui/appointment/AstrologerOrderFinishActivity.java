/*
 * Shows the summary of a finished call order: the client's details, the length rounded to hours,
 * and the astrologer's income. Once the context is ready, it takes the order from
 * intentParams.data1, shows it at once, and calls the finish endpoint with the order's trade
 * number. When that call succeeds, the screen is redrawn with the order the server returns. If no
 * order was passed, the screen closes. Any request still running is unsubscribed in onDestroy.
 */
package com.ixronix.astrology.ui.appointment;

import android.os.Bundle;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscription;

public class AstrologerOrderFinishActivity extends BaseActivity {

    private CircleImageView avatarView;
    private TextView nameView, introView, minutesView, moneyView;
    private Subscription subscription;

    @Override
    protected boolean isBottomAnimation() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_astrology_order_finish;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
        setTitle(R.string.call_ended);

    }

    @Override
    protected void initViews2() {
        super.initViews2();
        avatarView = (CircleImageView) findViewById(R.id.iv_thumb);
        nameView = (TextView) findViewById(R.id.tv_name);
        introView = (TextView) findViewById(R.id.tv_intro);
        minutesView = (TextView) findViewById(R.id.tv_minutes);
        moneyView = (TextView) findViewById(R.id.tv_order_money);

    }


    private void loadOrder(String trade_no) {
        subscription = ApiOrder.getInstance().finish(trade_no).subscribe(new ApiSubscriber<RespAstrologyOrder>() {
            @Override
            public void onSuccess(RespAstrologyOrder astrologyOrderBaseResponse) {
                showOrder(astrologyOrderBaseResponse.getResult());
            }
        });
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult contextResult) {
        super.onContextCreated(savedInstanceState, contextResult);
        loadOrderFromIntent();
    }

    /**
     * Rounds up only when more than 15 minutes are left over. 75 gives 1 with remainder 15, so the
     * result is 1; 76 gives 2; 10 gives 0.
     */
    public static int roundMinutesToHours(int minutes) {
        int hour = minutes / 60;
        int remainder = minutes % 60;
        if (remainder > 15) {
            return hour + 1;
        } else {
            return hour;
        }
    }

    private void loadOrderFromIntent() {
        // Expects an AstrologyOrder here; any other type fails with a ClassCastException.
        AstrologyOrder order = (AstrologyOrder) intentParams.data1;
        if (order == null) {
            finish();
            return;
        }
        loadOrder(order.getTrade_no());
        // The order passed in is shown at once, so the screen is filled before the server answers.
        showOrder(order);
    }

    private void showOrder(AstrologyOrder order) {
        UserViews.bindUserBirthInfo(order.getUser(), avatarView, nameView, introView);
        // Prefixing with an empty string turns the int into text; setText(int) would treat the
        // number as a resource id.
        minutesView.setText("" + roundMinutesToHours(order.getDurations()));
        moneyView.setText(order.getAugur_income());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is only set when loadOrder ran, which does not happen when no order was
        // passed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
