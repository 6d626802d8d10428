/*
 * Checks for a newer build and offers it. checkForUpdate sends this build's version code, and the
 * reply calls prompt only when the version code is higher and a url is given. Accepting the dialog
 * calls download, which saves the apk and opens the system installer when the download completes.
 * The one shared instance holds mPrompted, which gates both the request and the dialog.
 */
package com.ixronix.astrology.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixronix.android.data.api.ApiClient;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.transfer.UploadProgress;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.FileDownloader;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.astrology.BuildConfig;

import java.io.File;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

/**
 * The app update check: asks the server for the latest version and, when it is newer than this
 * build, offers it once per run; accepting downloads the apk and opens the installer.
 */
public class UpdateManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so mPrompted carries
     * across screens.
     */
    private static UpdateManager instance;

    /**
     * True once a dialog has been shown. Cancel leaves it set, so a declined offer is not
     * repeated; only a download error clears it, which lets a later check offer the update again.
     */
    private boolean mPrompted;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public void checkForUpdate() {
        // Once the user has been prompted, the network call is skipped entirely.
        if (mPrompted) {
            return;
        }
        ApiClient.getService(IUpdateApi.class).checkUpdate(BuildConfig.VERSION_CODE)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ApiSubscriber<BaseResponse<VersionInfo>>() {
                    @Override
                    public void onSuccess(BaseResponse<VersionInfo> response) {
                        VersionInfo info = response.getResult();
                        // All three are needed: a result, a strictly higher version code (equal
                        // means current, e.g. 12 against 12 is no update) and a non-empty download
                        // url.
                        if (info != null && info.version_code > BuildConfig.VERSION_CODE
                                && !TextUtils.isEmpty(info.url)) {
                            prompt(info);
                        }
                    }
                });
    }

    private void prompt(final VersionInfo info) {
        // The dialog needs an activity window. With no top activity the offer is dropped and
        // mPrompted stays false, so the next check can try again.
        Activity activity = ActivityUtil.getTopActivity();
        // Two checks in flight can both pass the early guard in checkForUpdate; checking again
        // here keeps it to one dialog.
        if (activity == null || mPrompted) {
            return;
        }
        mPrompted = true;
        new AlertDialog.Builder(activity)
                .setTitle(info.version_name)
                .setMessage(info.content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                })
                .show();
    }

    private void download(VersionInfo info) {
        // The file name carries the version code, e.g. version 42 gives "astrology_42", so each
        // version gets its own path.
        final String path = StorageUtils.getApkPath("astrology_" + info.version_code);
        FileDownloader.download(info.url, path).subscribe(new Subscriber<UploadProgress>() {
            @Override
            public void onCompleted() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                // Required because the installer is started from the application context rather
                // than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Lets a later checkForUpdate offer the update again after a failed download.
                mPrompted = false;
            }

            @Override
            public void onNext(UploadProgress progress) {
            }
        });
    }

    public interface IUpdateApi {
        @GET("/system/check-update")
        Observable<BaseResponse<VersionInfo>> checkUpdate(@Query("version_code") int versionCode);
    }

    public static class VersionInfo extends BaseModel {
        public int version_code;
        public String version_name;
        public String url;
        public String content;
    }
}
