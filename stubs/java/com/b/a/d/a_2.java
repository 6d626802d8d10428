// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// the listener that checks permissions before each call on the photo helper.
package com.b.a.d;

public interface a_2 {
    /** Checks the permissions the call needs; WAIT holds the call back. */
    b_2.b_3 a(com.b.a.c.b_2 invokeParam);
}
