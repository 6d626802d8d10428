/*
 * Settings screen for the signed-in user: it shows a masked phone number and routes taps to the
 * personal profile, the phone-change screen or logout.
 */
package com.ixronix.astrology.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.app.BaseActivity;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.Account;
import com.ixronix.common.DrawableFactory;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.personal_profile_rl)
    RelativeLayout mPersonalProfileRl;
    @BindView(R.id.phone_number_tv)
    TextView      mPhoneNumberTv;
    @BindView(R.id.modified_phone_rl)
    RelativeLayout mModifiedPhoneRl;
    @BindView(R.id.exit_btn)
    Button         mExitBtn;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.setting);
        User user = Account.getUser();
        // With no signed-in user the screen closes and returns before any user field is read.
        if (user == null) {
            finish();
            return;
        }

        mExitBtn.setBackground(DrawableFactory.orangeGradient(24));

        // Numbers of 11 or more characters show the first three and everything from the eighth on,
        // e.g. 13812345678 becomes 138****5678. Shorter or empty numbers leave the label as laid
        // out.
        if (!TextUtils.isEmpty(user.getPhone()) && user.getPhone().length() >= 11) {
            mPhoneNumberTv.setText(user.getPhone().substring(0, 3) + "****" + user.getPhone().substring(7, user.getPhone().length()));
        }

    }

    @OnClick({R.id.personal_profile_rl, R.id.modified_phone_rl, R.id.exit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_profile_rl:
                Navigator.startPersonalProfile((Context) getActivity());
                break;
            case R.id.modified_phone_rl:
                Navigator.startWithOptions(getActivity(), ModifiedPhoneNumberActivity.class, null);
                break;
            case R.id.exit_btn:
                // Logout receives this activity as its ActivityHost; what then happens to the
                // screen is up to Account.
                Account.logout2((ActivityHost) this);
                break;
        }
    }
}
