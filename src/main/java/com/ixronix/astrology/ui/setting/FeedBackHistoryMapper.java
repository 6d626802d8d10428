/*
 * Stateless RxJava mapping function that casts each feedback list response and delegates to the
 * history presenter to pull out the entries.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.astrology.api.pay.RespFeedBackList;

import rx.functions.Func1;

final class FeedBackHistoryMapper implements Func1 {

    private static final FeedBackHistoryMapper INSTANCE = new FeedBackHistoryMapper();

    private FeedBackHistoryMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return FeedBackHistoryPresenter.extractList((RespFeedBackList) o);
    }
}
