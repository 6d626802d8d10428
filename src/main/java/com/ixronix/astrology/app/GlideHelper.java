package com.ixronix.astrology.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide.
 */
public class GlideHelper {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
