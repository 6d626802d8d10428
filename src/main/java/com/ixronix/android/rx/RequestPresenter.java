package com.ixronix.android.rx;

import android.os.Bundle;
import android.support.annotation.ae;
import android.support.annotation.an;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.AppContext;
import e.h_2;

/**
 * Presenter base class that runs view actions through the presenter's deliveries.
 */
public class RequestPresenter<IView extends ActivityHost> extends nucleus.b.b_2<IView> {

    /**
     * Runtime class name, so each subclass logs under its own name.
     */
    protected String logTag = getClass().getName();

    @Override
    protected void a(Bundle savedState) {
        super.a(savedState);
    }

    /**
     * Same as requestWithError, using e.d.m.a() as the error action.
     */
    public <T> void request(final T res, final e.d.d_2<IView, T> onSuccess) {
        requestWithError(res, onSuccess, e.d.m.a());
    }

    public <T> void requestWithError(final T res, final e.d.d_2<IView, T> onSuccess,
                                     @ae final e.d.d_2<IView, Throwable> onError) {
        requestInternal(s(), res, onSuccess, onError);
    }

    /**
     * Wraps res in a one-item observable, composes it with the transformer and registers the
     * result, so each delivery runs onSuccess or onError.
     */
    public <T> void requestInternal(final h_2.d_2<T, nucleus.b.a.d_2<IView, T>> requestTransformer,
                                    final T res, final e.d.d_2<IView, T> onSuccess,
                                    @ae final e.d.d_2<IView, Throwable> onError) {
        a(h_2.a(res)
                .a(requestTransformer)
                .g(SuccessErrorAction.of(onSuccess, onError)));
    }

    /**
     * The value is null because ShowLoadingAction ignores it.
     */
    public void showLoading() {
        request(null, ShowLoadingAction.get());
    }

    public void showMessageRes(@an int message) {
        request(null, ShowResAction.of(message));
    }

    public void showResultRes(@an int message) {
        // The id is boxed here; ShowResultAction casts it back to Integer.
        request(message, ShowResultAction.get());
    }

    public void showMessage(CharSequence message) {
        request(message, ShowTextAction.get());
    }

    public void showTitleRes(@an int title) {
        request(title, ShowIntAction.get());
    }

    public void showTitle(CharSequence title) {
        request(title, ShowTitleAction.get());
    }

    public void finishView() {
        request(null, FinishAction.get());
    }

    /**
     * Both calls must use the same tag.
     */
    public <T> void requestTagged(int tag, h_2<T> observable,
                                  e.d.c_2<? super T> onNext, e.d.c_2<Throwable> onError) {
        a(tag, SubscribeCall.of(observable, onNext, onError));
        b(tag);
    }

    public void finishActivity() {
        // Guards against o() returning null.
        if (null != o()) {
            o().finish();
        }
    }

    public void observeView(e.d.c_2<IView> action) {
        a(m()
                .g(ViewAction.of(action)));
    }

    /**
     * Drops null views and maps each remaining view to its host.
     */
    @Override
    public h_2<IView> m() {
        return super.m()
                .l(NonNullViewCheck.get())
                .n(ViewObservableGetter.get());
    }

    /**
     * Uses the application context, so it works without a view.
     */
    public String getString(int stringRes) {
        return AppContext.getContext().getResources().getString(stringRes);
    }

    public String formatString(int stringRes, Object... replaces) {
        return AppContext.getContext().getResources().getString(stringRes, replaces);
    }
}
