// Stand-in for the KeyboardVisibilityEvent library (obfuscated package b.b.a.a; not served here):
// the handle that stops a keyboard visibility listener (Unregistrar).
package b.b.a.a;

public interface g {
    /** unregister. */
    void a();
}
