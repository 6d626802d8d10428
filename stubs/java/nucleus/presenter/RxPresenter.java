// Stand-in for the nucleus MVP library (not served here): the presenter base, RxPresenter, with
// the members the project calls: view, restartable, start, deliverFirst, and those of the other
// build (getView, getObservable, addSubscription, getDeliverable, onCreate, onDestroy, bindView,
// restoreState, saveState, onStart(int), onStop(int)). The view side (NucleusAppCompatActivity,
// and the app's fragment base) drives it through create, takeView, dropView, save and destroy.
package nucleus.presenter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nucleus.presenter.delivery.Delivery;
import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class RxPresenter<V> {

    private static final String REQUESTED_KEY = "nucleus.presenter.requested";

    private final BehaviorSubject<V> views = BehaviorSubject.create();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Map<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final Map<Integer, Subscription> restartableSubscriptions = new HashMap<>();
    private final ArrayList<Integer> requested = new ArrayList<>();
    private V view;

    // ---- driven by the view -------------------------------------------------------------------

    /**
     * Called once, right after the presenter is made; savedState is what save() wrote, or null.
     */
    public void create(Bundle savedState) {
        restoreState(savedState);
        onCreate(savedState);
    }

    public void save(Bundle state) {
        saveState(state);
    }

    public void takeView(V view) {
        bindView(view);
    }

    public void dropView() {
        view = null;
        views.onNext(null);
    }

    /**
     * Called when the view goes away for good: stops every request and completes the view stream.
     */
    public void destroy() {
        onDestroy();
        for (Integer id : new ArrayList<>(restartableSubscriptions.keySet())) {
            stopRestartable(id);
        }
        subscriptions.unsubscribe();
        views.onCompleted();
    }

    // ---- hooks --------------------------------------------------------------------------------

    protected void onCreate(Bundle savedState) {
    }

    protected void onDestroy() {
    }

    /**
     * Reads back the ids of the restartables that were started, so they start again when they
     * are registered.
     */
    protected void restoreState(Bundle savedState) {
        if (savedState != null) {
            ArrayList<Integer> ids = savedState.getIntegerArrayList(REQUESTED_KEY);
            if (ids != null) {
                requested.addAll(ids);
            }
        }
    }

    protected void saveState(Bundle state) {
        state.putIntegerArrayList(REQUESTED_KEY, new ArrayList<>(requested));
    }

    @SuppressWarnings("unchecked")
    protected void bindView(Object view) {
        this.view = (V) view;
        views.onNext(this.view);
    }

    /** A restartable is about to start. */
    public void onStart(int id) {
    }

    /** A running restartable was stopped. */
    public void onStop(int id) {
    }

    // ---- view ---------------------------------------------------------------------------------

    /**
     * The attached view, or null between dropView and the next takeView.
     */
    public V getView() {
        return view;
    }

    /** The same as getObservable. */
    public Observable<V> view() {
        return getObservable();
    }

    /**
     * The view, then every later change of it; null while it is detached.
     */
    public Observable<V> getObservable() {
        return views.asObservable();
    }

    // ---- subscriptions ------------------------------------------------------------------------

    /** add: unsubscribed when the presenter is destroyed. */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Registers a factory under id; an id started before a restore starts again. */
    public void restartable(int id, Func0<Subscription> factory) {
        restartables.put(id, factory);
        if (requested.contains(id)) {
            start(id);
        }
    }

    /** (Re)subscribes the restartable registered under id. */
    public void start(int id) {
        stopRestartable(id);
        if (!requested.contains(id)) {
            requested.add(id);
        }
        onStart(id);
        restartableSubscriptions.put(id, restartables.get(id).call());
    }

    private void stopRestartable(int id) {
        Subscription subscription = restartableSubscriptions.remove(id);
        if (subscription != null) {
            subscription.unsubscribe();
            onStop(id);
        }
    }

    // ---- deliveries ---------------------------------------------------------------------------

    /**
     * Takes the first value (or error) of the source and emits it, paired with the view, once a
     * view is attached; then completes.
     */
    public <T> Observable.Transformer<T, Delivery<V, T>> deliverFirst() {
        return new Observable.Transformer<T, Delivery<V, T>>() {
            @Override
            public Observable<Delivery<V, T>> call(Observable<T> observable) {
                return observable.materialize()
                        .filter(notification -> !notification.isOnCompleted())
                        .take(1)
                        .switchMap((Notification<T> notification) -> views
                                .filter(v -> v != null)
                                .take(1)
                                .map(v -> new Delivery<V, T>(v, notification)));
            }
        };
    }

    public Deliverable getDeliverable() {
        return new Deliverable();
    }

    /**
     * Runs an action on the view once one is attached (at once when it already is).
     */
    public class Deliverable {
        public void deliverTo(Action1<? super V> action) {
            addSubscription(views.filter(v -> v != null)
                    .take(1)
                    .subscribe(action));
        }
    }
}
