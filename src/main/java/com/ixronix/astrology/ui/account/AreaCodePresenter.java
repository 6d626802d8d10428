package com.ixronix.astrology.ui.account;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.model.RespBaseList;
import com.ixronix.astrology.manager.AreaCodeManager;
import com.ixronix.astrology.model.account.AreaCode;
import com.ixronix.astrology.model.account.resp.RespAreaCodeList;

import e.d.p;
import e.h_2;

import java.util.List;

/**
 * 选择国家代码
 */
public class AreaCodePresenter extends BaseListFragment2<SelectAreaCodeActivity, List> {

    /**
     * Loads from AreaCodeManager's cache and unwraps the response to its data list. The cast
     * assumes the result holds AreaCode items.
     */
    @Override
    public h_2<List> createObservable() {
        return AreaCodeManager.getInstance().loadFromCache().r(new p<RespAreaCodeList, List>() {
            @Override
            public List call(RespAreaCodeList respAreaCodeList) {
                return ((RespBaseList<AreaCode>) respAreaCodeList.getResult()).data;
            }
        });
    }
}
