/*
 * Screen where the user changes the phone number on their account. A PhoneInputView collects the
 * number and the verification code. When it reports that the code is complete, submitPhoneNumber
 * sends both, together with the currently selected area code, through ApiUser. On success the
 * screen shows a toast and closes. The input view's area code is refreshed on every resume.
 */
package com.ixronix.astrology.ui.setting;

import android.os.Bundle;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.ui.account.phone.PhoneInputView;

public class ModifiedPhoneNumberActivity extends BaseActivity {
    private PhoneInputView phoneInputView;

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_modified_phone_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.modified_phone_number);
        // The listener fires submission as soon as the code is complete, so there is no separate
        // submit button in this screen.
        phoneInputView = new PhoneInputView(this, new PhoneInputView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete() {
                submitPhoneNumber();
            }
        }).setType(1);
        contentView.addView(phoneInputView.getView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so phoneInputView already exists here, even on the
        // first resume.
        phoneInputView.updateAreaCode();
    }

    private void submitPhoneNumber() {
        String phone = phoneInputView.getPhone();
        String verifyCode = phoneInputView.getVerifyCode();
        // The area code is taken from AreaCodeManager at submit time, not from the input view. The
        // chained builder combines it with the phone number and code into one request.
        UserUpdateRequest request =
                UserUpdateRequest.create().withPhone(phone).withAreaCode(AreaCodeManager
                        .getInstance().getSelected().getArea_code()).withVerifyCode(verifyCode);
        // Only success is handled here. The screen closes right after a successful update and
        // otherwise stays open.
        ApiUser.getInstance().updatePhoneNumber(request).subscribe(
                new ApiSubscriber<RespUser>() {
                    @Override
                    public void onSuccess(RespUser user) {
                        ToastHelper.show(getActivity(), "update success");
                        finish();
                    }
                }
        );
    }
}
