// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// a taken image: its local file path.
package com.b.a.c;

public class h {
    private String originalPath;

    public h(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The image's path. */
    public String a() {
        return originalPath;
    }

    /** Replaces the image's path. */
    public void a(String originalPath) {
        this.originalPath = originalPath;
    }
}
