// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// the result of a photo request: the image (null when it failed).
package com.b.a.c;

public class j {
    private final h image;

    public j(h image) {
        this.image = image;
    }

    /** The image, or null. */
    public h b() {
        return image;
    }
}
