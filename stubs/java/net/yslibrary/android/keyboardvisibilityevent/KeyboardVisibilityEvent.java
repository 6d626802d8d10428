// Stand-in for the KeyboardVisibilityEvent library
// (net.yslibrary.android.keyboardvisibilityevent; not served here): watches an activity's content
// for the soft keyboard (KeyboardVisibilityEvent) and tells the listener each time it shows or
// hides.
package net.yslibrary.android.keyboardvisibilityevent;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityEvent {

    /** The keyboard counts as shown when it covers more than this share of the root view. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private KeyboardVisibilityEvent() {
    }

    /** Registers the listener; returns the handle that stops it. */
    public static Unregistrar registerEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
        final View root = activity.findViewById(android.R.id.content).getRootView();
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    private final Rect visible = new Rect();
                    private boolean wasOpen = isOpen();

                    private boolean isOpen() {
                        root.getWindowVisibleDisplayFrame(visible);
                        int height = root.getHeight();
                        return height > 0 && height - visible.height() > height * KEYBOARD_MIN_SHARE;
                    }

                    @Override
                    public void onGlobalLayout() {
                        boolean open = isOpen();
                        if (open != wasOpen) {
                            wasOpen = open;
                            listener.onVisibilityChanged(open);
                        }
                    }
                };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return new Unregistrar() {
            @Override
            public void unregister() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }
}
