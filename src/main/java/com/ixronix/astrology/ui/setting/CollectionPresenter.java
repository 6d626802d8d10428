/*
 * Paged list presenter for saved collections: it requests the current page from the user API and
 * unwraps each response into a plain list, and it can also delete one entry and then ask the home
 * screen to refresh.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.model.setting.CollectionInfo;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class CollectionPresenter extends BaseListFragment2<CollectionActivity, List<CollectionInfo>> {
    @Override
    public Observable<List<CollectionInfo>> createObservable() {
        // The page number comes from the list base's data manager, so paging state lives there,
        // not in this class.
        return ApiUser.getInstance()
                .getCollection(dataManager.getPage())
                .map(CollectionListMapper.getInstance());
    }

    /* package */ static List extractList(BaseResponse response) {
        return (ArrayList) response.getResult();
    }

    public void deleteCollection2(CollectionInfo info) {
        // Deletion is keyed by the entry's user id, and only a successful response posts the home
        // refresh event.
        ApiUser.getInstance().deleteCollection(info.getUser().getId())
                .compose(RxSchedulers.bindPresenter(this))
                .subscribe(new ApiSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        Event.postEvent(Event.EventType.REFRESH_HOME);
                    }
                });
    }
}
