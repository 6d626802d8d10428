// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// a taken image: its local file path.
package com.jph.takephoto.model;

public class TImage {
    private String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The image's path. */
    public String getOriginalPath() {
        return originalPath;
    }

    /** Replaces the image's path. */
    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
