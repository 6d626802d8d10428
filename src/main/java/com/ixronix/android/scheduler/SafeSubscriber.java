package com.ixronix.android.scheduler;

/**
 * 安全的订阅者
 *
 */
public class SafeSubscriber<T> extends rx.Subscriber<T> {

    private rx.Subscriber<T> delegate;

    public SafeSubscriber(rx.Subscriber actual) {
        super(actual);
        delegate = actual;
    }

    @Override
    public void onCompleted() {
        // Not guarded: exceptions from the delegate's onCompleted propagate.
        delegate.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        //don't touch exceptions inside onError
        try {
            // Exceptions thrown inside the delegate's onError are printed, not rethrown.
            delegate.onError(e);
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onNext(T t) {
        // Exceptions from the delegate's onNext are routed to onError.
        try {
            delegate.onNext(t);
        } catch (Throwable e) {
            onError(e);
        }
    }
}
