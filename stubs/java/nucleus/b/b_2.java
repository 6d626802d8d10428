// Stand-in for the nucleus MVP library (not served here): the presenter base
// (nucleus.presenter.RxPresenter) under the names the project calls: the obfuscated ones
// (m() view, a(int, Func0) restartable, b(int) start, s() deliverFirst) and the clear ones of the
// other build (getView, getObservable, addSubscription, getDeliverable, onCreate, onDestroy,
// bindView, restoreState, saveState, onStart(int), onStop(int)); where the code used both names
// for one member, it calls the clear one. The view side (nucleus.view.c_2, a fragment base) drives it through
// create, takeView, dropView, save and destroy.
package nucleus.b;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nucleus.b.a.d_2;
import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class b_2<V> {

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

    /** view. */
    public Observable<V> m() {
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

    /** restartable: registers a factory under id; an id started before a restore starts again. */
    public void a(int id, Func0<Subscription> factory) {
        restartables.put(id, factory);
        if (requested.contains(id)) {
            b(id);
        }
    }

    /** start: (re)subscribes the restartable registered under id. */
    public void b(int id) {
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
     * deliverFirst: takes the first value (or error) of the source and emits it, paired with the
     * view, once a view is attached; then completes.
     */
    public <T> Observable.Transformer<T, d_2<V, T>> s() {
        return new Observable.Transformer<T, d_2<V, T>>() {
            @Override
            public Observable<d_2<V, T>> call(Observable<T> observable) {
                return observable.materialize()
                        .filter(notification -> !notification.isOnCompleted())
                        .take(1)
                        .switchMap((Notification<T> notification) -> views
                                .filter(v -> v != null)
                                .take(1)
                                .map(v -> new d_2<V, T>(v, notification)));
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
