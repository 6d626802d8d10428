/*
 * Supplies the current user's id, nickname and role; RequestBuilder fetches it through
 * ActivityUtil.getService.
 */
package com.ixronix.im.request2;

public abstract class UserInfoProvider {
    public abstract int getUserId();

    public abstract boolean isLoggedIn();

    public abstract String getNickName();

    public abstract int getUserRole();

}
