package com.ixronix.astrology.model.setting;

import com.ixronix.android.data.model.BaseModel;

import java.util.List;

/**
 * One feedback entry with its pictures and the replies to it.
 */
public class FeedBackModel extends BaseModel {
    private String content;
    private String[] pics;
    private String date;
    private List<Reply> reply;

    public String getContent() {
        return content;
    }

    public String[] getPics() {
        return pics;
    }

    public String getDate() {
        return date;
    }

    public List<Reply> getReply() {
        return reply;
    }

    /**
     * A reply to a feedback entry.
     */
    public static class Reply extends BaseModel {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
