/*
 * Supplies the list fragment's load: rankList is called with no page argument, and each response
 * is unwrapped to its result list.
 */
package com.ixronix.astrology.ui.home;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.model.account.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the income ranking of the augurs.
 */
public class RankListPresenter extends BaseListFragment2<RankListActivity, List<User>> {
    @Override
    public Observable<List<User>> createObservable() {
        // The result is returned as is, with no copy or null check, so an empty or missing result
        // goes straight to the list.
        return ApiUser.getInstance().rankList().map(new Func1<BaseResponse<ArrayList<User>>, List<User>>() {
            @Override
            public List<User> call(BaseResponse<ArrayList<User>> response) {
                return response.getResult();
            }
        });
    }
}
