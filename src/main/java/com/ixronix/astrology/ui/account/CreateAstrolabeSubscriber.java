/*
 * Ends the setup flow once an astrolabe is created: on success it hides the login screen's
 * create-astrolabe progress bar and opens the main screen, while errors are left to
 * ApiSubscriber's own handling.
 */
package com.ixronix.astrology.ui.account;

import android.view.View;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.RespAstrolabe;
import com.ixronix.astrology.navigation.Navigator;

class CreateAstrolabeSubscriber extends ApiSubscriber<RespAstrolabe> {
    final LoginActivity activity;

    CreateAstrolabeSubscriber(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RespAstrolabe respVoid) {
        activity.findViewById(R.id.create_astrolabe_pb).setVisibility(View.GONE);
        Navigator.startMain();
    }
}
