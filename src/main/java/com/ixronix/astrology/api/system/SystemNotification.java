package com.ixronix.astrology.api.system;

import com.ixronix.android.data.model.BaseModel;

/**
 * The unread counts shown as badges; also posted on EventBus when they change.
 * feedback_reply is the number of unread replies to the user's feedback.
 */
public class SystemNotification extends BaseModel {
    private int feedback_reply;

    public int getFeedback_reply() {
        return feedback_reply;
    }

    public void setFeedback_reply(int feedback_reply) {
        this.feedback_reply = feedback_reply;
    }
}
