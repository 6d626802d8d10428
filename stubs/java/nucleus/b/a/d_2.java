// Stand-in for the nucleus MVP library (not served here): a delivery
// (nucleus.presenter.delivery.Delivery), one value or error paired with the view it goes to.
package nucleus.b.a;

import rx.Notification;
import rx.functions.Action2;

public final class d_2<View, T> {

    private final View view;
    private final Notification<T> notification;

    public d_2(View view, Notification<T> notification) {
        this.view = view;
        this.notification = notification;
    }

    /**
     * split: hands the value to onNext or the error to onError (skipped when onError is null).
     */
    public void a(Action2<View, T> onNext, Action2<View, Throwable> onError) {
        if (notification.getKind() == Notification.Kind.OnNext) {
            onNext.call(view, notification.getValue());
        } else if (onError != null && notification.getKind() == Notification.Kind.OnError) {
            onError.call(view, notification.getThrowable());
        }
    }
}
