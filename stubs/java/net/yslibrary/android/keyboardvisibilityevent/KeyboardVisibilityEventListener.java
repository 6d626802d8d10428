// Stand-in for the KeyboardVisibilityEvent library
// (net.yslibrary.android.keyboardvisibilityevent; not served here): the listener
// (KeyboardVisibilityEventListener) told when the soft keyboard shows or hides.
package net.yslibrary.android.keyboardvisibilityevent;

public interface KeyboardVisibilityEventListener {
    void onVisibilityChanged(boolean isOpen);
}
