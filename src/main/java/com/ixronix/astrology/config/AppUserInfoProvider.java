/*
 * Adapts the static Account state to the UserInfoProvider contract, giving the user id, login
 * flag, nickname and role.
 */
package com.ixronix.astrology.config;

import android.text.TextUtils;

import com.ixronix.common.Account;
import com.ixronix.im.request2.UserInfoProvider;

public class AppUserInfoProvider extends UserInfoProvider {

    @Override
    public int getUserId() {
        return Account.getUserId();
    }

    @Override
    public boolean isLoggedIn() {
        return Account.isLoggedIn();
    }

    @Override
    public String getNickName() {
        String name = Account.getUser().getName();
        // A null or empty name becomes "", so callers never receive null from this method.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    @Override
    public int getUserRole() {
        return Account.getUser().getUser_type();
    }
}
