// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the result of a photo request: the image (null when it failed).
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    /** The image, or null. */
    public TImage getImage() {
        return image;
    }
}
