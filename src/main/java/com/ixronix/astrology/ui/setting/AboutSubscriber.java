/*
 * Handles the about response by wrapping a successful one in a ResponseAction for the presenter's
 * observeView. show later unpacks it into AboutActivity.showAboutInfo, and errors go to the base
 * subscriber unchanged.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.model.setting.AboutInfo;

class AboutSubscriber extends ApiSubscriber<BaseResponse<AboutInfo>> {
    final AboutPresenter presenter;

    AboutSubscriber(AboutPresenter presenter) {
        this.presenter = presenter;
    }

    static void show(final BaseResponse response,AboutActivity v) {
        // The raw BaseResponse drops its type argument, so the result is cast, and a result that
        // is not an AboutInfo throws ClassCastException here.
        AboutInfo info = (AboutInfo) response.getResult();
        v.showAboutInfo(info);
    }

    @Override
    public void onSuccess(BaseResponse<AboutInfo> response) {
        presenter.observeView(ResponseAction.of(response));
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
    }

    @Override
    public void onApiError(ApiException error) {
        super.onApiError(error);
    }
}
