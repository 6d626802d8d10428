// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// crop options (aspect ratio and output size) and their builder a_3.
package com.b.a.c;

public class a_2 {
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;

    private a_2(a_3 builder) {
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
    }

    public static class a_3 {
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;

        /** Aspect X. */
        public a_3 a(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        /** Aspect Y. */
        public a_3 b(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        /** Output width in pixels. */
        public a_3 c(int outputX) {
            this.outputX = outputX;
            return this;
        }

        /** Output height in pixels. */
        public a_3 d(int outputY) {
            this.outputY = outputY;
            return this;
        }

        /** Builds the options. */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
