/*
 * Paged presenter for past feedback: it fetches one page from the settings API, unwraps the result
 * into a list, moves the work off the main thread and ties the request to the presenter.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.data.api.ApiClient;
import com.ixronix.astrology.api.pay.ApiSetting;
import com.ixronix.astrology.api.pay.RespFeedBackList;
import com.ixronix.astrology.model.setting.FeedBackModel;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class FeedBackHistoryPresenter extends BaseListFragment2<FeedBackHistoryActivity, List<FeedBackModel>> {
    @Override
    public Observable<List<FeedBackModel>> createObservable() {
        return ApiClient.getService(ApiSetting.class)
                .feedBackList(dataManager.getPage())
                .map(FeedBackHistoryMapper.getInstance())
                .compose(RxSchedulers.applyIoMain())
                .compose(RxSchedulers.bindPresenter(this));
    }

    /* package */
    static ArrayList extractList(RespFeedBackList list) {
        // The result is cast to ArrayList, so a response holding any other list type throws
        // ClassCastException.
        return (ArrayList) list.getResult();
    }
}
