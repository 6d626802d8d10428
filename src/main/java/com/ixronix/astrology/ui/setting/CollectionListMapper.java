/*
 * Stateless RxJava mapping function that turns a raw API response into the collection list by
 * delegating to the presenter's extractor.
 */
package com.ixronix.astrology.ui.setting;

import com.ixronix.android.data.model.BaseResponse;

import rx.functions.Func1;

final class CollectionListMapper implements Func1 {

    private static final CollectionListMapper INSTANCE = new CollectionListMapper();

    private CollectionListMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Any input that is not a BaseResponse throws ClassCastException.
        return CollectionPresenter.extractList((BaseResponse) o);
    }
}
