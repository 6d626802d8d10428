/*
 * Static entry points that start app screens through IntentBuilder. Each helper fills a builder
 * with extras such as ids, data objects, flags and strings, then passes it with the target
 * activity class and a context to startWithOptions. That method sets the class and context last
 * and starts the screen. Some helpers pick the astrologer or the regular screen from
 * Account.getUser().isAstrologer(), and web pages open in FragmentContainerActivity hosting
 * JsBridgeWebFragment.
 */
package com.ixronix.astrology.navigation;

import android.app.Activity;
import android.content.Context;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.ui.TakePhotoActivity;
import com.ixronix.astrology.ui.account.AugurActivity;
import com.ixronix.astrology.ui.appointment.AstrologerOrderFinishActivity;
import com.ixronix.astrology.ui.appointment.OrderFinishActivity;
import com.ixronix.astrology.ui.appointment.PaymentActivity;
import com.ixronix.astrology.ui.astrolabe.AstrolabeActivity;
import com.ixronix.astrology.ui.base.webview.JsBridgeWebFragment;
import com.ixronix.astrology.ui.call.AstrologerCallActivity;
import com.ixronix.astrology.ui.call.CallActivity;
import com.ixronix.astrology.ui.home.MainActivity;
import com.ixronix.astrology.ui.setting.PersonalProfileActivity;
import com.ixronix.common.Account;

public class Navigator {

    /**
     * The same as the context overload, but with a null context.
     */
    public static void start(Class<? extends Activity> activity) {
        startWithOptions(null, activity, null);
    }

    public static void start(Context context, Class<? extends Activity> activity) {
        startWithOptions(context, activity, null);
    }

    /**
     * A null builder is replaced by an empty one. The class and context set here overwrite any
     * that were already set on the passed builder.
     */
    public static void startWithOptions(Context context, Class<? extends Activity> activity, IntentBuilder builder) {
        if (builder == null) {
            builder = IntentBuilder.create();
        }
        builder.setActivityClass(activity)
                .setContext(context)
                .start();
    }

    /**
     * Returns a builder with only the class set, so the caller adds extras and calls start.
     * startCall and startMain use it without a context.
     */
    public static IntentBuilder builder(Class<? extends Activity> activity) {
        return IntentBuilder.create().setActivityClass(activity);
    }

    public static void startWebView(Context context, String url) {
        startWebView(context, url, false);
    }

    /**
     * needParams goes into boolean2 and the URL into string1. int1 = 1, int2 =
     * ShareUtils.PLATFORM_5, boolean1 = false and the flag = true are the same for every web page.
     */
    public static void startWebView(Context context, String url, boolean needParams) {
        startWithOptions(context, FragmentContainerActivity.class, IntentBuilder.create()
                .setFragmentClass(JsBridgeWebFragment.class)
                .setInt1(1)
                .setInt2(ShareUtils.PLATFORM_5)
                .setBoolean1(false)
                .setBoolean2(needParams)
                .setFlag(true)
                .setString1(url));
    }

    /**
     * Sets boolean1 to true and passes crop in boolean2. The overload below sets boolean1 to false
     * and leaves boolean2 unset.
     */
    public static void startTakePhoto(Activity context, boolean crop) {
        startWithOptions(context, TakePhotoActivity.class, IntentBuilder.create().setBoolean1(true).setBoolean2(crop));
    }

    public static void startTakePhoto(Activity context) {
        startWithOptions(context, TakePhotoActivity.class, IntentBuilder.create().setBoolean1(false));
    }

    public static void startCall() {
        // Does nothing when there is no user. The screen receives a CallEvent built from
        // CallManager's state at the time of the call.
        if (Account.getUser() != null) {
            builder(Account.getUser().isAstrologer() ? AstrologerCallActivity.class : CallActivity.class)
                    .setData1(new CallEvent(CallManager.getInstance().getState()))
                    .start();
        }
    }

    public static void startAstrolabe(Context context, long id) {
        startWithOptions(context, AstrolabeActivity.class, IntentBuilder.create().setId(id));
    }

    public static void startAugur(Context context, User user) {
        startWithOptions(context, AugurActivity.class, IntentBuilder.create().setData1(user));
    }

    public static void startOrderFinish(Context context, AstrologyOrder order) {
        // Skipped without notice when the order is null or there is no user.
        if (order != null && Account.getUser() != null) {
            startWithOptions(context, Account.getUser().isAstrologer() ? AstrologerOrderFinishActivity.class : OrderFinishActivity.class, IntentBuilder.create().setData1(order));
        }
    }

    public static void startPayment(Context context, BookInfo bookInfo) {
        startWithOptions(context, PaymentActivity.class, IntentBuilder.create().setData1(bookInfo));
    }

    public static void startPersonalProfile(Context context) {
        start(context, PersonalProfileActivity.class);
    }

    public static void startMain() {
        builder(MainActivity.class).start();
    }

    public static void startAgreement(Context context) {
        // Opens the fixed agreement page URL in the web view.
        startWebView(context, "http://star.astrology.example/index/agreement");
    }
}
