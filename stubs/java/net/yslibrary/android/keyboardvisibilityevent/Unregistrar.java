// Stand-in for the KeyboardVisibilityEvent library
// (net.yslibrary.android.keyboardvisibilityevent; not served here): the handle that stops a
// keyboard visibility listener (Unregistrar).
package net.yslibrary.android.keyboardvisibilityevent;

public interface Unregistrar {
    /** Stops the listener. */
    void unregister();
}
