// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the photo helper implementation. Starts the system gallery, crop and camera activities for the
// host activity and turns their results into a result with the image's local path.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drives the system gallery, crop and camera activities for the host activity and reports each
 * outcome to the listener. A result code other than RESULT_OK on one of its four requests calls
 * takeCancel. A picked content Uri is copied into the cache's takephoto folder so that a file path
 * can be given. Capture and crop report the path of the outUri set before they were started.
 * outUri and the crop numbers outlive activity recreation only if the host forwards
 * onSaveInstanceState and onCreate. Results with other request codes are ignored, so the host can
 * pass every result through.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 0x7a01;
    private static final int REQUEST_PICK_CROP = 0x7a02;
    private static final int REQUEST_CAPTURE = 0x7a03;
    private static final int REQUEST_CROP = 0x7a04;

    private static final String KEY_OUT_URI = "com.jph.takephoto.outUri";
    private static final String KEY_CROP = "com.jph.takephoto.crop";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private int[] crop;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            crop = savedInstanceState.getIntArray(KEY_CROP);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outUri);
        outState.putIntArray(KEY_CROP, crop);
    }

    @Override
    public void onPickFromGallery() {
        start(pickIntent(), REQUEST_PICK);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outUri, com.jph.takephoto.model.CropOptions options) {
        this.outUri = outUri;
        this.crop = new int[]{options.aspectX, options.aspectY, options.outputX, options.outputY};
        start(pickIntent(), REQUEST_PICK_CROP);
    }

    @Override
    public void onPickFromCapture(Uri outUri) {
        this.outUri = outUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_PICK_CROP
                && requestCode != REQUEST_CAPTURE && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                if (data == null || data.getData() == null) {
                    fail("No image was picked");
                    return;
                }
                try {
                    succeed(localPath(data.getData()));
                } catch (IOException e) {
                    fail("Cannot read the picked image: " + e.getMessage());
                }
                break;
            case REQUEST_PICK_CROP:
                if (data == null || data.getData() == null) {
                    fail("No image was picked");
                    return;
                }
                start(cropIntent(data.getData()), REQUEST_CROP);
                break;
            default:
                // Capture and crop write into outUri.
                succeed(outUri.getPath());
                break;
        }
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private Intent cropIntent(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (crop != null) {
            intent.putExtra("aspectX", crop[0]);
            intent.putExtra("aspectY", crop[1]);
            intent.putExtra("outputX", crop[2]);
            intent.putExtra("outputY", crop[3]);
        }
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail("No app can handle " + intent.getAction());
        } catch (RuntimeException e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    /**
     * A file Uri gives its path; any other is copied into the app's cache so it has one.
     */
    private String localPath(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file.getAbsolutePath();
    }

    private void succeed(String path) {
        listener.takeSuccess(new TResult(new TImage(path)));
    }

    private void fail(String message) {
        listener.takeFail(new TResult(null), message);
    }
}
