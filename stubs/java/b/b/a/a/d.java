// Stand-in for the KeyboardVisibilityEvent library (obfuscated package b.b.a.a; not served here):
// the listener told when the soft keyboard shows or hides.
package b.b.a.a;

public interface d {
    void onVisibilityChanged(boolean isOpen);
}
