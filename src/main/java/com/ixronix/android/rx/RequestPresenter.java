/*
 * Presenter base that routes UI commands through nucleus deliveries. A request wraps one value in
 * an Observable, deliverFirst holds it until a view is attached, and SuccessErrorAction splits the
 * resulting Delivery into a success or error view action. The show* helpers and finishView only
 * choose a stateless action and a value. Tagged requests use restartables, and view() yields only
 * non-null views mapped to their host observable.
 */
package com.ixronix.android.rx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.AppContext;
import rx.Observable;

/**
 * Presenter base class that runs view actions through the presenter's deliveries.
 */
public class RequestPresenter<IView extends ActivityHost> extends nucleus.presenter.RxPresenter<IView> {

    /**
     * Resolves to the runtime subclass's name, not RequestPresenter.
     */
    protected String logTag = getClass().getName();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Same as requestWithError, using Actions.empty() as the error action.
     */
    public <T> void request(final T res, final rx.functions.Action2<IView, T> onSuccess) {
        requestWithError(res, onSuccess, rx.functions.Actions.empty());
    }

    public <T> void requestWithError(final T res, final rx.functions.Action2<IView, T> onSuccess,
                                     @Nullable final rx.functions.Action2<IView, Throwable> onError) {
        // deliverFirst delivers only the first value, and only once a view is available.
        requestInternal(deliverFirst(), res, onSuccess, onError);
    }

    public <T> void requestInternal(final Observable.Transformer<T, nucleus.presenter.delivery.Delivery<IView, T>> requestTransformer,
                                    final T res, final rx.functions.Action2<IView, T> onSuccess,
                                    @Nullable final rx.functions.Action2<IView, Throwable> onError) {
        // Registered so the presenter unsubscribes it when it is destroyed.
        addSubscription(Observable.just(res)
                .compose(requestTransformer)
                .subscribe(SuccessErrorAction.of(onSuccess, onError)));
    }

    public void showLoading() {
        request(null, ShowLoadingAction.get());
    }

    public void showMessageRes(@StringRes int message) {
        // The resource id travels inside the action, so the delivered value is null.
        request(null, ShowResAction.of(message));
    }

    public void showResultRes(@StringRes int message) {
        // Here the int is boxed and delivered as the value, which ShowResultAction shows as a
        // toast.
        request(message, ShowResultAction.get());
    }

    public void showMessage(CharSequence message) {
        request(message, ShowTextAction.get());
    }

    public void showTitleRes(@StringRes int title) {
        request(title, ShowIntAction.get());
    }

    public void showTitle(CharSequence title) {
        request(title, ShowTitleAction.get());
    }

    public void finishView() {
        // Only dismisses progress, through a delivery; finishActivity is the one that calls
        // finish(), at once and without a delivery.
        request(null, FinishAction.get());
    }

    public <T> void requestTagged(int tag, Observable<T> observable,
                                  rx.functions.Action1<? super T> onNext, rx.functions.Action1<Throwable> onError) {
        // Registers a factory that subscribes afresh on each start, then starts it under tag.
        restartable(tag, SubscribeCall.of(observable, onNext, onError));
        start(tag);
    }

    public void finishActivity() {
        // Guards against getView() returning null.
        if (null != getView()) {
            getView().finish();
        }
    }

    public void observeView(rx.functions.Action1<IView> action) {
        addSubscription(view()
                .subscribe(ViewAction.of(action)));
    }

    @Override
    public Observable<IView> view() {
        return super.view()
                .filter(NonNullViewCheck.get())
                .flatMap(ViewObservableGetter.get());
    }

    public String getString(int stringRes) {
        // Reads from the application context, so it works whether or not a view is attached.
        return AppContext.getContext().getResources().getString(stringRes);
    }

    public String formatString(int stringRes, Object... replaces) {
        return AppContext.getContext().getResources().getString(stringRes, replaces);
    }
}
