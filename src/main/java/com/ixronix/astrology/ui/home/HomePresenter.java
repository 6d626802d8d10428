/*
 * Loads the home page through ApiAstrolabe and flattens it into the single list HomeFragment
 * consumes. Constellations keep their order and each gets a GridPoint from its index in a
 * three-column grid; Explain items are appended, and the response's head item is then inserted at
 * index 3. Each successful load also passes book_info to OrderStatusManager, and an error passes
 * null.
 */
package com.ixronix.astrology.ui.home;

import android.os.Bundle;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.astrology.api.astrolabe.ApiAstrolabe;
import com.ixronix.astrology.manager.call.OrderStatusManager;
import com.ixronix.astrology.model.astrolabe.Constellation;
import com.ixronix.astrology.model.astrolabe.RespConstellations;

import rx.functions.Func1;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BaseListFragment2<HomeFragment, List> {
    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<List> createObservable() {
        return prepareObservable();
    }


    private Observable<List> prepareObservable() {
        return ApiAstrolabe.getInstance().homePage()
                .map(new Func1<RespConstellations, List>() {
                    @Override
                    public List call(RespConstellations respConstellations) {
                        return toHomeList(respConstellations);
                    }

                    public List toHomeList(RespConstellations respConstellations) {
                        // The response's own list is mutated and returned, not copied.
                        ArrayList result = respConstellations.getResult().constellation;
                        int size = result.size();
                        for (int i = 0; i < size; i++) {
                            Constellation bean = (Constellation) result.get(i);
                            // Positions are computed before the head insertion, so they follow the
                            // original index. Example: index 4 gives column 1, row 1, and index 7
                            // gives column 1, row 2.
                            int column = i % 3;
                            int row = i / 3;
                            bean.point = new GridPoint(column, row);
                        }
                        if (respConstellations.getResult().explain != null) {
                            result.addAll(respConstellations.getResult().explain);
                        }
                        // Inserted after the Explain items are appended, shifting everything from
                        // the original index 3 up by one; needs at least three constellations or
                        // add throws IndexOutOfBoundsException. The fragment's header reads
                        // indices 0 to 3 and the adapter gets the rest.
                        result.add(3, respConstellations.getResult().head);
                        OrderStatusManager.getInstance().updateStatus(respConstellations.getResult().book_info);
                        return result;
                    }
                });
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // Clears the order status when loading fails.
        OrderStatusManager.getInstance().updateStatus(null);
    }

    @Override
    protected boolean canSaveState() {
        return true;
    }
}
