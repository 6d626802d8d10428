/*
 * Opens the camera or the gallery as soon as it is created, using the takephoto library, and
 * reports the result through app events before finishing. The TakePhoto helper is built lazily and
 * bound through TakePhotoInvocationHandler, which passes calls to this activity's invoke for a
 * permission check. A WAIT result parks the request in pendingRequest until
 * onRequestPermissionsResult hands it back to the library. Activity results and saved state are
 * forwarded to the helper so that it can complete a pick or capture and restore itself on
 * recreation. The presenter type is left to subclasses.
 */
package com.ixronix.astrology.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.astrology.event.Event;

import java.io.File;

public class TakePhotoActivity<P extends RequestPresenter> extends BaseActivity<P> implements
        TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Filled on first use by getPhotoHelper; go through that getter, because this field is null
     * until then.
     */
    protected TakePhoto photoHelper;
    /**
     * Target file for a camera capture; set only in the capture branch.
     */
    private Uri photoUri;
    /**
     * Crop output path; set only in the gallery-with-crop branch and read back in takeSuccess.
     */
    private String photoPath;
    /**
     * Holds the call that waits on a permission answer, so the library can resume it afterwards.
     */
    protected InvokeParam pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPhotoHelper().onCreate(savedInstanceState);
        // Navigator.startTakePhoto: boolean1 picks from the gallery (else the camera), boolean2 crops.
        if (intentParams.boolean1) {
            if (intentParams.boolean2) {
                // A timestamped name under the app directory's photo folder; the folder is created
                // when missing so the crop output has somewhere to go.
                photoPath = StorageUtils.getAppDirectory() + "/photo/" + System.currentTimeMillis() +
                        ".jpg";
                File file = new File(photoPath);
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri uri = Uri.fromFile(file);
                CropOptions.Builder options = new CropOptions.Builder();
                // Aspect 200:200 asks for a square crop, and the output is scaled to 200 by 200.
                options.setAspectX(200);
                options.setAspectY(200);
                options.setOutputX(200);
                options.setOutputY(200);
                getPhotoHelper().onPickFromGalleryWithCrop(uri, options.create());
            } else {
                getPhotoHelper().onPickFromGallery();
            }
        } else {
            photoUri = Uri.fromFile(new File(StorageUtils.newPhotoPath()));
            getPhotoHelper().onPickFromCapture(photoUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the helper never sees the camera, gallery or crop result, and no
        // take callback runs.
        getPhotoHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getPhotoHelper().onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant also saves only the plain bundle into the helper.
        getPhotoHelper().onSaveInstanceState(outState);
    }

    public TakePhoto getPhotoHelper() {
        if (photoHelper == null) {
            // Binding through the invocation handler, with this activity as the InvokeListener,
            // routes the helper's calls through invoke below.
            photoHelper = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(
                    new TakePhotoImpl(this, this)
            );
        }
        return photoHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The library turns the raw grant results into a permission type, then resumes or drops
        // pendingRequest accordingly.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), pendingRequest, this);
    }

    @Override
    public void takeSuccess(TResult take) {
        // When cropping was requested, the original path is set to the crop file built in
        // onCreate.
        if (intentParams.boolean2) {
            take.getImage().setOriginalPath(photoPath);
        }
        // Each of the three outcomes posts exactly one event and then finishes, so the caller
        // hears back once.
        Event.postWithData(Event.EventType.PHOTO_SUCCESS, take);
        finish();
    }

    @Override
    public void takeFail(TResult take, String message) {
        Event.postWithData(Event.EventType.PHOTO_FAIL, take);
        finish();
    }

    @Override
    public void takeCancel() {
        Event.postEvent(Event.EventType.PHOTO_CANCEL);
        finish();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam request) {
        PermissionManager.TPermissionType checkRes = PermissionManager.checkPermission(TContextWrap.of(this), request.getMethod());
        // Only WAIT keeps the request; any other result goes back to the library unchanged.
        if (PermissionManager.TPermissionType.WAIT.equals(checkRes)) {
            pendingRequest = request;
        }
        return checkRes;
    }
}
