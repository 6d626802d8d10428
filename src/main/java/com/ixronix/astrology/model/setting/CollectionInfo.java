/*
 * Pairs a User with an int work_status through plain accessors; work_status is 0 and user is null
 * until set.
 */
package com.ixronix.astrology.model.setting;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.model.account.User;

public class CollectionInfo extends BaseModel {

    private User user;
    private int work_status;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }


}
