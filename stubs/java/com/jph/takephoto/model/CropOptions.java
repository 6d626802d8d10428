// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// crop options (aspect ratio and output size) and their Builder.
package com.jph.takephoto.model;

public class CropOptions {
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    private CropOptions(Builder builder) {
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
    }

    public static class Builder {
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;

        /** Aspect X. */
        public Builder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        /** Aspect Y. */
        public Builder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        /** Output width in pixels. */
        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        /** Output height in pixels. */
        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        /** Builds the options. */
        public CropOptions create() {
            return new CropOptions(this);
        }
    }
}
