package com.ixronix.astrology.ui.home;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.model.setting.CollectionInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the augurs to pick from (the user's collected augurs), page by page. selectedKey is the
 * picked augur's user id (CollectionHolder.getKey()).
 */
public class AugurListPresenter extends BaseListFragment2<AugurListActivity, List> {
    public static int selectedKey;

    @Override
    public Observable<List> createObservable() {
        return ApiUser.getInstance().getCollection(dataManager.getPage())
                .map(new Func1<BaseResponse<ArrayList<CollectionInfo>>, List>() {
                    @Override
                    public List call(BaseResponse<ArrayList<CollectionInfo>> response) {
                        return response.getResult();
                    }
                });
    }
}
