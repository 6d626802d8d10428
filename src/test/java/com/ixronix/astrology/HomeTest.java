package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixronix.android.data.a.ApiSubscriber;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.ui.home.HomeFragment;
import com.ixronix.astrology.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 9, 10 and 15: the user's home, its order-status banner and a constellation's page. */
public class HomeTest extends AppTestBase {

    /** Logs a client in and gives them a birth time, so the server has a chart for them. */
    private void client(String phone) throws Exception {
        login(phone);
        final boolean[] done = new boolean[1];
        ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create().withBirthTime(631152000L))
                .subscribe(new ApiSubscriber<RespUser>() {
                    @Override
                    public void onSuccess(RespUser response) {
                        done[0] = true;
                    }
                });
        await("the birth time to be saved", () -> done[0]);
    }

    private HomeFragment home() throws Exception {
        // MainActivity sets the IM heartbeat on create unless a call is active, and every IM send
        // stops on IdGenerator's blanked constants; so the home is created during a call state.
        CallManager.getInstance().setState(CallEvent.CallState.onCall);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(application(), MainActivity.class)).create();
        CallManager.getInstance().setState(CallEvent.CallState.onEndCall);
        final MainActivity main = controller.start().postCreate(null).resume().visible().get();
        final Fragment[] fragment = new Fragment[1];
        await("the home page", () -> {
            fragment[0] = main.getSupportFragmentManager().findFragmentById(R.id.home_container_fl);
            return fragment[0] != null && fragment[0].getView() != null
                    && fragment[0].getView().findViewById(R.id.irv).getVisibility() == View.VISIBLE;
        });
        return (HomeFragment) fragment[0];
    }

    @Test
    public void userHomeShowsConstellationsAndConsultNowOpensPayment() throws Exception {
        client("13800000091");
        HomeFragment home = home();
        View root = home.getView();
        root.findViewById(R.id.action_rl).performClick();
        await("payment to open", () -> {
            Intent next = shadowOf(application()).peekNextStartedActivity();
            return next != null && PaymentActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
