package com.ixronix.astrology.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;

import com.b.a.a.e_2;
import com.b.a.c.b_2;
import com.b.a.c.j;
import com.b.a.d.c_2;
import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.astrology.event.Event;

import java.io.File;

/**
 * Hosts a photo request. Every outcome (success, failure, cancel) posts a PHOTO_* event and
 * finishes, so callers must listen for events.
 */
public class TakePhotoActivity<P extends RequestPresenter> extends BaseActivity<P> implements
        com.b.a.a.a_2.a_3, com.b.a.d.a_2 {
    protected com.b.a.a.a_2 photoHelper;
    private Uri photoUri;
    private String photoPath;
    protected b_2 pendingRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is handed to the helper before any new request is started.
        getPhotoHelper().a(savedInstanceState);
        // Navigator.startTakePhoto: boolean1 picks from the gallery (else the camera), boolean2 crops.
        if (intentParams.boolean1) {
            if (intentParams.boolean2) {
                // The timestamped name gives each crop its own file. The parent directory is
                // created on first use.
                photoPath = StorageUtils.getAppDirectory() + "/photo/" + System.currentTimeMillis() +
                        ".jpg";
                File file = new File(photoPath);
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                Uri uri = Uri.fromFile(file);
                com.b.a.c.a_2.a_3 options = new com.b.a.c.a_2.a_3();
                options.a(200);
                options.b(200);
                options.c(200);
                options.d(200);
                getPhotoHelper().b(uri, options.a());
            } else {
                getPhotoHelper().b();
            }
        } else {
            // Camera path. The output Uri is kept in a field, not chosen by the helper.
            photoUri = Uri.fromFile(new File(StorageUtils.newPhotoPath()));
            getPhotoHelper().a(photoUri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPhotoHelper().a(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getPhotoHelper().b(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        getPhotoHelper().b(outState);
    }

    public com.b.a.a.a_2 getPhotoHelper() {
        // Created lazily, so onCreate, result and permission callbacks all share one instance.
        if (photoHelper == null) {
            photoHelper = (com.b.a.a.a_2) c_2.a(this).a(
                    new e_2(this, this)
            );
        }
        return photoHelper;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // pendingRequest is the request stored when the permission check answered WAIT. It is
        // passed back here together with the result.
        com.b.a.d.b_2.a(this, com.b.a.d.b_2.a(requestCode, permissions, grantResults), pendingRequest, this);
    }

    @Override
    public void a(j take) {
        if (intentParams.boolean2) {
            // With cropping on, photoPath from onCreate is written into the result before it is
            // posted.
            take.b().a(photoPath);
        }
        Event.postWithData(Event.EventType.PHOTO_SUCCESS, take);
        finish();
    }

    @Override
    public void a(j take, String message) {
        Event.postWithData(Event.EventType.PHOTO_FAIL, take);
        finish();
    }

    @Override
    public void a() {
        Event.postEvent(Event.EventType.PHOTO_CANCEL);
        finish();
    }

    @Override
    public com.b.a.d.b_2.b_3 a(b_2 request) {
        com.b.a.d.b_2.b_3 checkRes = com.b.a.d.b_2.a(com.b.a.c.e_2.a(this), request.b());
        if (com.b.a.d.b_2.b_3.WAIT.equals(checkRes)) {
            // Kept only on WAIT, so the permission callback can resume that request.
            pendingRequest = request;
        }
        return checkRes;
    }
}
