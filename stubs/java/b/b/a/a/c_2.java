// Stand-in for the KeyboardVisibilityEvent library (obfuscated package b.b.a.a; not served here):
// watches an activity's content for the soft keyboard (KeyboardVisibilityEvent) and tells the
// listener each time it shows or hides.
package b.b.a.a;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class c_2 {

    /** The keyboard counts as shown when it covers more than this share of the root view. */
    private static final float KEYBOARD_MIN_SHARE = 0.15f;

    private c_2() {
    }

    /** registerEventListener: returns the handle that stops it. */
    public static g b(Activity activity, final d listener) {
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
        return new g() {
            @Override
            public void a() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        };
    }
}
