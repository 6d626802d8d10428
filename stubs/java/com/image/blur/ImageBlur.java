// Stand-in for the com.image.blur library (not served here): blurs a bitmap into a new one (three
// box-blur passes each way, which approach a Gaussian blur); the source is left untouched.
package com.image.blur;

import android.graphics.Bitmap;

public final class ImageBlur {

    private static final int PASSES = 3;

    private ImageBlur() {
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size: src blurred over about radius pixels.
     */
    public static Bitmap blur(Bitmap src, int radius) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int passRadius = radius / PASSES;
        if (passRadius < 1) {
            passRadius = radius > 0 ? 1 : 0;
        }
        int width = out.getWidth();
        int height = out.getHeight();
        if (passRadius == 0 || width == 0 || height == 0) {
            return out;
        }
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        out.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < PASSES; i++) {
            // Each pass blurs the rows and writes them transposed, so two passes cover both ways.
            boxBlurTranspose(pixels, buffer, width, height, passRadius);
            boxBlurTranspose(buffer, pixels, height, width, passRadius);
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Blurs each row of in (width x height) over [x - r, x + r], edges clamped, and writes the
     * result transposed into out (height x width).
     */
    private static void boxBlurTranspose(int[] in, int[] out, int width, int height, int r) {
        int window = 2 * r + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, width)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int add = in[row + clamp(x + r + 1, width)];
                int drop = in[row + clamp(x - r, width)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                blue += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int index, int size) {
        return index < 0 ? 0 : (index >= size ? size - 1 : index);
    }
}
