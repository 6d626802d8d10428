/*
 * Glide helpers: load2 shows an image URL in an ImageView asynchronously, and the two download
 * methods block until Glide has the file on disk, then return it.
 */
package com.ixronix.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.R;
import com.ixronix.astrology.app.GlideHelper;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

    /**
     * An empty or null URL is ignored, so the view keeps whatever it already shows.
     */
    public static void load2(Context context , ImageView view, String url){
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.with(context).load(url).into(view);
        }
    }

    /**
     * 下载图片 (500x500)
     */
    public static File downloadFile(String url){
        // Blocks the calling thread until the 500x500 download ends; returns null when it fails or
        // the thread is interrupted.
        FutureTarget<File> future = Glide.with(AppContext.get())
            .load(url)
            .downloadOnly(500, 500);
        future.isDone();


        File cacheFile = null;
        try {
            cacheFile = future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {

            e.printStackTrace();
        }

        return cacheFile;
    }

    public static File downloadOriginal(String url){
        // Same flow as downloadFile, but the image is fetched at its original size instead of
        // 500x500.
        FutureTarget<File> future = Glide.with(AppContext.get())
            .load(url)
            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        future.isDone();


        File cacheFile = null;
        try {
            cacheFile = future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {

            e.printStackTrace();
        }

        return cacheFile;
    }

    public static final int PLACEHOLDER_IMAGE_RES = R.drawable.image_placeholder;
    public static final int AVATAR_DEFAULT_RES = R.drawable.avatar_default;
}
