/*
 * Defers showing the about response: call treats its argument as the AboutActivity and passes it
 * with the response to AboutSubscriber.show.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.data.model.BaseResponse;

import rx.functions.Action1;

final class ResponseAction implements Action1 {
    private final BaseResponse response;

    private ResponseAction(BaseResponse response) {
        this.response = response;
    }

    public static Action1 of(BaseResponse response) {
        return new ResponseAction(response);
    }

    @Override
    public void call(Object v) {
        AboutSubscriber.show(response, (AboutActivity) v);
    }
}
