/*
 * Shows a customer's birth details and astrolabe to the astrologer while a match waits on the
 * customer's payment. The User comes from the intent's data1, and the activity then registers on
 * the default EventBus, receiving events on the main thread. Countdown ticks update the timer
 * text, the countdown ending closes the screen with a toast, a payment success cancels the
 * countdown and swaps the bottom countdown area for the call button, and a connecting or in-call
 * CallEvent closes the screen. onDestroy cancels the shared CallCountdownManager countdown and
 * unregisters.
 */
package com.ixronix.astrology.ui.call;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.astrology.R;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.ui.astrolabe.AstrolabeInfoView;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.TextFormats;
import com.ixronix.common.UserViews;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AstrologerWaitingCallActivity extends BaseActivity {

    private CircleImageView avatarView;
    private TextView nameText;
    private TextView introText;
    private LinearLayout bottomLayout;
    private TextView lockText;
    private TextView timeText;
    private TextView callButton;
    private AstrolabeInfoView astrolabeView;

    @Override
    protected boolean isBottomAnimation() {
        return true;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        setTitle(R.string.customer_astrolabe);
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_astrologer_waiting_call;
    }

    @Override
    protected void initViews2() {
        super.initViews2();

        avatarView = (CircleImageView) findViewById(R.id.iv_thumb);
        nameText = (TextView) findViewById(R.id.tv_name);
        introText = (TextView) findViewById(R.id.tv_intro);
        bottomLayout = (LinearLayout) findViewById(R.id.l_bottom);
        lockText = (TextView) findViewById(R.id.tv_lock);
        timeText = (TextView) findViewById(R.id.tv_time);
        callButton = (TextView) findViewById(R.id.btn_call);
        astrolabeView = (AstrolabeInfoView) findViewById(R.id.astrolabe_info_view);

        callButton.setBackground(DrawableFactory.greenGradient(24));
    }

    @Override
    public void onContextCreated(Bundle state, ContextManager.ContextResult result) {
        super.onContextCreated(state, result);
        // data1 must be a User or null; with null nothing is bound, but the bus is still
        // registered.
        User user = (User) intentParams.data1;
        if (user != null) {
            bindUser(user);
            astrolabeView.loadUserAstrolabe(user.id);
        }
        // Paired with the unregister in onDestroy; without that pairing the activity would stay
        // subscribed after closing.
        EventBus.getDefault().register(this);
    }

    private void bindUser(User user) {
        UserViews.bindUserBirthInfo(user, avatarView, nameText, introText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (event != null) {
            switch (event.getType()) {
                case PAY_SUCCESS:
                    // The countdown is stopped first so its finish event cannot later close the
                    // screen after payment; the countdown area is then replaced by the call
                    // button.
                    CallCountdownManager.getInstance().cancelCountdown();
                    bottomLayout.setVisibility(View.GONE);
                    callButton.setVisibility(View.VISIBLE);
                    break;
                case MATCH_SUCCESS_COUNTDOWN_FINISH:
                    showToast(R.string.customer_did_not_pay);
                    finish();
                    break;
                case MATCH_SUCCESS_TICK:
                    // The data must be a Long in milliseconds; e.g. 90000 passes 90 seconds to the
                    // formatter.
                    long seq = (Long) event.getData();
                    timeText.setText(TextFormats.formatMinutesSeconds(seq / 1000));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallEvent event) {
        if (event != null) {
            switch (event.state) {
                // Both states mean the call has begun, so this waiting screen closes.
                case onConnecting:
                case onCall:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled here as well, so it stops however the screen is left.
        CallCountdownManager.getInstance().cancelCountdown();
        EventBus.getDefault().unregister(this);
    }
}
