// Stand-in for the upload SDK the app calls under the obfuscated package com.d (not served here):
// the checked exception its upload call throws when the file cannot be read.
package com.d;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
