// Stand-in for the nucleus MVP library (not served here): a delivery, one value or error paired
// with the view it goes to.
package nucleus.presenter.delivery;

import rx.Notification;
import rx.functions.Action2;

public final class Delivery<View, T> {

    private final View view;
    private final Notification<T> notification;

    public Delivery(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * Hands the value to onNext or the error to onError (skipped when onError is null).
     */
    public void split(Action2<View, T> onNext, Action2<View, Throwable> onError) {
        if (notification.getKind() == Notification.Kind.OnNext) {
            onNext.call(view, notification.getValue());
        } else if (onError != null && notification.getKind() == Notification.Kind.OnError) {
            onError.call(view, notification.getThrowable());
        }
    }
}
