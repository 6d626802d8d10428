/*
 * Runs phone login and first-time profile setup on one screen. PhoneInputView collects the phone
 * and verification code and calls login2, which logs in with the area code selected in
 * AreaCodeManager and stores the user in Account. A new user is switched to the setting panel by
 * showNewUserIntro, and others go to the main screen. In that panel the birthday and address
 * pickers each send an updateUserInfo request as soon as a value is chosen, and create-astrolabe
 * only proceeds once the user is no longer new. A keyboard listener shrinks the logo and lifts the
 * inputs while the keyboard is up.
 */
package com.ixronix.astrology.ui.account;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.ui.widget.FrameDrawer;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.android.ui.ResultCallback;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.manager.PickerHelper;
import com.ixronix.astrology.model.account.District;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.service.AstrologyGTIntentService;
import com.ixronix.astrology.ui.account.phone.PhoneInputView;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.astrology.ui.appointment.OrderFinishActivity;
import com.ixronix.astrology.ui.home.DebugLoginMenu;
import com.ixronix.astrology.ui.setting.SettingActivity;
import com.ixronix.common.Account;
import com.ixronix.common.DrawableBuilder;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 登陆，第一页
 */
public class LoginActivity extends BaseActivity implements ResultCallback {

    /**
     * Phone and code input block; login2 is its submit callback, and its phone and verify-code
     * layouts are hidden when the setting panel appears.
     */
    PhoneInputView              loginPresenter;
    private Button              addressButton;
    private Button              createAstrolabeButton;
    private PickerHelper        birthdayPicker;
    private PickerHelper        addressPicker;
    private ProgressBar         addressProgress;
    private ProgressBar         birthdayProgress;
    private TextView            agreementText;
    private Button              birthdayButton;
    private LinearLayout        settingLayout;
    View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Handle for keyboard visibility events, created in initViews2 and unregistered in onDestroy.
     */
    private Unregistrar         keyboardWatcher;

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews2() {
        super.initViews2();

        showToolbar(false);
        bindViews();
        // Views must be bound first, because setupListeners attaches listeners to the buttons and
        // text that bindViews looks up.
        setupListeners();

        // The setting panel starts hidden and only appears through showNewUserIntro.
        settingLayout.setVisibility(View.GONE);

        // On Lollipop and later the frame background is wrapped with a ripple in translucent black
        // (alpha 0x3A); older versions get the plain frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewUtils.setBackgroundCompat(birthdayButton, DrawableBuilder.wrap(new FrameDrawer(birthdayButton))
                    .ripple(0x3A000000));
            ViewUtils.setBackgroundCompat(addressButton, DrawableBuilder.wrap(new FrameDrawer(addressButton))
                    .ripple(0x3A000000));

        } else {
            birthdayButton.setBackground(new FrameDrawer(birthdayButton));
            addressButton.setBackground(new FrameDrawer(addressButton));
        }

        // A user who is already logged in but still marked new skips the phone step and lands
        // directly on the birth-data setting panel.
        if (Account.isLoggedIn() && Account.getUser().isNewUser()) {
            showNewUserIntro();
        }


        // Reacts to every keyboard show or hide by animating the logo and input area; the returned
        // handle is kept so onDestroy can unregister it.
        keyboardWatcher = KeyboardVisibilityEvent.registerEventListener(getActivity(),
                show -> onKeyboardVisibilityChanged(show));

    }


    private void onKeyboardVisibilityChanged(final boolean show) {
        if (show) {
            shrinkLogoForKeyboard();

        } else {
            restoreLogoLayout();
        }
    }

    /**
     * Animates the logo back to full size and both layouts back to zero offset, undoing
     * shrinkLogoForKeyboard.
     */
    private void restoreLogoLayout() {
        ViewCompat.animate(logoLayout)
                  .scaleX(1)
                  .scaleY(1)
                  .translationY(0)
                  .start();
        ViewCompat.animate(inputLayout)
                  .translationY(0)
                  .start();
    }

    /**
     * Moves the logo up by 15% of its height while scaling it to 70%, and lifts the input block by
     * 80dp, so the inputs move up while the keyboard is showing; for example a 400px-tall logo
     * gets translationY -60.
     */
    private void shrinkLogoForKeyboard() {
        final float translationY = -logoLayout.getHeight() * .15f;
        DebugLog.logError(className, "onKeyboardShow: " + translationY);
        // Transforms are reset before animating, so each animation starts from the resting layout
        // even if an earlier one was cut short.
        logoLayout.setTranslationY(0);
        logoLayout.setScaleY(1);
        logoLayout.setScaleX(1);

        ViewCompat.animate(logoLayout)
                  .scaleX(.7f)
                  .scaleY(.7f)
                  .translationY(translationY)
                  .start();

        inputLayout.setTranslationY(0);
        ViewCompat.animate(inputLayout)
                  .translationY(-ViewUtils.dpToPx(80))
                  .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the area code shown in the phone input each time the screen resumes, so a code
        // chosen on another screen through AreaCodeManager can appear.
        loginPresenter.updateAreaCode();
    }

    private View         topLayout;
    private View         logoLayout;
    private View         inputLayout;
    private int          lastState;

    private void bindViews() {
        // The lambda makes the input view's submit action run login2.
        loginPresenter = new PhoneInputView(this, contentView, () -> login2()).setType(0);

        topLayout = findViewById(R.id.top_layout);
        settingLayout = (LinearLayout) findViewById(R.id.setting_ll);
        birthdayButton = (Button) findViewById(R.id.birthday_btn);
        addressButton = (Button) findViewById(R.id.address_btn);
        createAstrolabeButton = (Button) findViewById(R.id.create_astrolabe_btn);
        birthdayProgress = (ProgressBar) findViewById(R.id.birthday_pb);
        addressProgress = (ProgressBar) findViewById(R.id.address_pb);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        logoLayout = findViewById(R.id.logo_ll);
        inputLayout = findViewById(R.id.et_ll);

        // The agreement text is an HTML resource string, rendered with Html.fromHtml.
        agreementText.setText(Html.fromHtml(getString(R.string.register_agreement)));
    }

    private void setupListeners() {
        // The time picker reports the date, an unknown-time check state, the view and a checked
        // flag; all but the view are passed on.
        birthdayPicker = PickerHelper.createTimePicker(this,
                (date, unknownTimeCheckState, view, checked) -> onBirthdaySelected(date, unknownTimeCheckState, checked));
        addressPicker = PickerHelper.createCityPicker(this, new AreaPickListener() {
            @Override
            public void onAreaPicked(District country, District province, District city, View clickedView) {
                onAreaSelected(country, province, city);
            }
        });
        birthdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // birth_time is stored in seconds, so it is multiplied by 1000 for Calendar. A
                // stored value opens the picker on that time; otherwise the picker starts at 1
                // January 1990 00:00 (month 0 is January) with the second argument set to true.
                if (Account.getUser() != null && 0 != Account.getUser().getBirth_time()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Account.getUser().getBirth_time() * 1000L);
                    birthdayPicker.setDate(calendar, false);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(1990, 0, 1, 0, 0);
                    birthdayPicker.setDate(calendar, true);
                }
                birthdayPicker.show();
            }
        });
        addressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addressPicker.show();
            }
        });
        createAstrolabeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreateAstrolabeClicked();
            }
        });
        agreementText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Navigator.startAgreement(LoginActivity.this);
            }
        });
    }

    /**
     * Shows the choice on the button at once as country-province-city, then saves all three as the
     * birth place. The progress bar is hidden in both outcomes, and on error the text turns red to
     * show that the displayed value was not saved.
     */
    private void onAreaSelected(final District country, final District province, final District city) {
        addressProgress.setVisibility(View.VISIBLE);
        addressButton.setText(country.getName() + "-" + province.getName() + "-" + city.getName());
        addressButton.setTextColor(Color.WHITE);
        ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create()
                                                              .withBirthCountry(country)
                                                              .withBirthProvince(province)
                                                              .withBirthCity(city))
               .subscribe(new ApiSubscriber<RespUser>() {
                   @Override
                   public void onSuccess(RespUser respUser) {
                       addressProgress.setVisibility(View.GONE);

                   }

                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       addressProgress.setVisibility(View.GONE);
                       addressButton.setTextColor(Color.RED);
                   }
               });
    }

    /**
     * Formats the date as yyyy-MM-dd HH:mm for the button and saves it as seconds since the epoch,
     * with the unknown-hour and unknown-minute flags both taken from checked. When the
     * unknown-time state is 0, a midnight time is shown with the unknown label instead: 1990-01-01
     * 00:00 keeps its date part and replaces 00:00. The replace only matches when hour and minute
     * are both 00. A failed save turns the text red.
     */
    private void onBirthdaySelected(final Date date, final int unknownTimeCheckState, final boolean checked) {

        String text = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
        if (unknownTimeCheckState == 0) {
            text = text.replace("00:00", "未知:未知");
        }
        birthdayProgress.setVisibility(View.VISIBLE);
        birthdayButton.setText(text);
        birthdayButton.setTextColor(Color.WHITE);

        ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create()
                                                              .withBirthTime((int) (date.getTime() / 1000))
                                                              .withBirthUnknownMinute(checked ? 1 : 0)
                                                              .withBirthUnknownHour(checked ? 1 : 0))
               .subscribe(new ApiSubscriber<RespUser>() {
                   @Override
                   public void onSuccess(RespUser respUser) {
                       birthdayProgress.setVisibility(View.GONE);

                   }

                   @Override
                   public void onError(Throwable e) {
                       super.onError(e);
                       birthdayProgress.setVisibility(View.GONE);
                       birthdayButton.setTextColor(Color.RED);
                   }
               });
    }

    /**
     * A user still marked new gets a toast asking for birth time and birth place first; otherwise
     * the main screen opens without finishing this one.
     */
    private void onCreateAstrolabeClicked() {
        if (Account.getUser().isNewUser()) {
            ToastHelper.show(getApplicationContext(), "请先输入出生时间和出生地");
        } else {
            Navigator.startMain();
        }
    }

    /**
     * Hides the keyboard and shows the login progress, then logs in with the area code selected in
     * AreaCodeManager plus the typed phone and code.
     */
    private void login2() {
        ViewUtils.hideKeyboard(getActivity());
        findViewById(R.id.login_pb).setVisibility(View.VISIBLE);
        ApiUser.getInstance().login(
                AreaCodeManager.getInstance().getSelected().getArea_code(),
                loginPresenter.getPhone(),
                loginPresenter.getVerifyCode()).subscribe(new ApiSubscriber<RespUser>() {
            @Override
            public void onSuccess(RespUser respVoid) {
                findViewById(R.id.login_pb).setVisibility(View.GONE);
                User result = respVoid.getResult();
                Account.updateUser(result);
                // New users stay here to fill in birth data; returning users go to the main screen
                // and this activity is finished. bindClientId runs after either branch.
                if (result.isNewUser()) {
                    showNewUserIntro();
                } else {
                    Navigator.startMain();
                    finish();
                }
                AstrologyGTIntentService.bindClientId();
            }

            @Override
            public void onError(Throwable e) {
                // super.onError keeps the base error handling; only the progress bar is hidden
                // here.
                super.onError(e);
                findViewById(R.id.login_pb).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Switches from phone login to the setting panel. It hides the phone and code inputs and
     * slides the panel up from half its height while it fades from 30% to full opacity. If the
     * logo image exists, it is turned by 40 degrees.
     */
    private void showNewUserIntro() {
        ActivityUtil.postDelayed(() -> hideKeyboard(),
                       16);

        loginPresenter.verifyCodeLayout.setVisibility(View.GONE);
        loginPresenter.phoneLayout.setVisibility(View.GONE);
        settingLayout.setVisibility(View.VISIBLE);

        final View layout = settingLayout;
        // Transforms are reset first, so the entry animation starts from the same state each time
        // the panel is shown.
        ViewUtils.resetViewTransform(layout);
        ViewCompat.setTranslationY(layout, layout.getHeight() / 2);
        ViewCompat.setAlpha(layout, .3f);
        ViewCompat.animate(layout)
                  .alpha(1)
                  .translationY(0)
                  .start();
        ViewCompat.animate(loginPresenter.phoneLayout)
                  .setDuration(800)
                  .alpha(0)
                  .start();
        ViewCompat.animate(loginPresenter.verifyCodeLayout)
                  .setDuration(800)
                  .alpha(0)
                  .start();

        View logo = findViewById(R.id.logo_iv1);
        if (logo != null) {
            logo.animate()
                .rotation(40)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        }
    }

    final void hideKeyboard() {
        ViewUtils.hideKeyboard(this);
    }

    /**
     * Fills the debug menu map: entries from DebugLoginMenu, then labelled actions that open the
     * appointment, settings and order-finish screens or replay the keyboard show and hide
     * animations.
     */
    @Override
    public void onResult(Map<String, Object> onResult) {
        DebugLoginMenu.addLoginItems(onResult);
        onResult.put("预约选择时间", new Runnable() {
            @Override
            public void run() {
                Navigator.startWithOptions(getActivity(), AppointmentActivity.class, null);
            }
        });
        onResult.put("设置", new Runnable() {
            @Override
            public void run() {
                Navigator.startWithOptions(getActivity(), SettingActivity.class, null);
            }
        });
        onResult.put("通话结束页", new Runnable() {
            @Override
            public void run() {
                Navigator.start(OrderFinishActivity.class);
            }
        });
        onResult.put("onKeyboardShow", new Runnable() {
            @Override
            public void run() {
                shrinkLogoForKeyboard();
            }
        });
        onResult.put("onKeyboardHide", new Runnable() {
            @Override
            public void run() {
                restoreLogoLayout();
            }
        });

    }

    /**
     * Releases both pickers and stops keyboard events; these fields are set in initViews2 through
     * setupListeners, so that setup must have run before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        addressPicker.release();
        birthdayPicker.release();
        keyboardWatcher.unregister();
    }
}
