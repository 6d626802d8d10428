/*
 * Supplies the area-code list screen with its data: createObservable reads the cached area-code
 * response from AreaCodeManager and maps it to the plain list of AreaCode items that the list base
 * class shows.
 */
package com.ixronix.astrology.ui.account;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.RespBaseList;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.model.account.AreaCode;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;

import rx.functions.Func1;
import rx.Observable;

import java.util.List;

/**
 * 选择国家代码
 */
public class AreaCodePresenter extends BaseListFragment2<SelectAreaCodeActivity, List> {

    @Override
    public Observable<List> createObservable() {
        return AreaCodeManager.getInstance().loadFromCache().map(new Func1<RespAreaCodeList, List>() {
            @Override
            public List call(RespAreaCodeList respAreaCodeList) {
                // Casts the result to a list response of AreaCode and passes on only its data
                // list.
                return ((RespBaseList<AreaCode>) respAreaCodeList.getResult()).data;
            }
        });
    }
}
