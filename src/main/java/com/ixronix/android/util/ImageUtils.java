/*
 * Loads an image from a URL into an ImageView by forwarding context, view and url to
 * ImageLoader.load2 unchanged.
 */
package com.ixronix.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.ixronix.common.ImageLoader;

/**
 * ImageLoader.load2 under another name.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void loadImage(Context context, ImageView view, String url) {
        ImageLoader.load2(context, view, url);
    }
}
