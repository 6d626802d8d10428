// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the photo helper interface (pick from the gallery, with or without crop, or capture) and its
// result listener TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.permission.NeedsPermission;

public interface TakePhoto {

    /** onCreate: restores what onSaveInstanceState(Bundle) saved. */
    void onCreate(Bundle savedInstanceState);

    /** onSaveInstanceState. */
    void onSaveInstanceState(Bundle outState);

    /** onActivityResult: to be called from the host activity's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Picks an image from the gallery. */
    @NeedsPermission(camera = false)
    void onPickFromGallery();

    /** Picks an image from the gallery and crops it into outUri. */
    @NeedsPermission(camera = false)
    void onPickFromGalleryWithCrop(Uri outUri, com.jph.takephoto.model.CropOptions options);

    /** Takes a photo with the camera into outUri. */
    @NeedsPermission(camera = true)
    void onPickFromCapture(Uri outUri);

    /** Result listener. */
    interface TakeResultListener {
        /** Success. */
        void takeSuccess(com.jph.takephoto.model.TResult result);

        /** Failure, with a message. */
        void takeFail(com.jph.takephoto.model.TResult result, String message);

        /** Cancelled. */
        void takeCancel();
    }
}
