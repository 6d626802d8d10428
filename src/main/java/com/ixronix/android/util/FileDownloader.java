/*
 * Downloads a URL into a file, either as a blocking call with callbacks or as an Rx Observable of
 * UploadProgress. download wraps downloadToFile in a DownloadOnSubscribe, runs it on the io
 * scheduler and delivers events on the Android main thread. downloadCached skips the network when
 * the file already exists. downloadToFile streams the body into a temp file and moves it to the
 * destination only after the last read, so an interrupted transfer leaves its partial bytes in the
 * temp file.
 */
package com.ixronix.android.util;

import android.net.Uri;

import com.ixronix.android.transfer.UploadProgress;

import rx.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static Observable<UploadProgress> download(String url, String path) {
        return Observable.create(new DownloadOnSubscribe(url, path))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Observable<UploadProgress> downloadCached(String url, String path, boolean is_cached) {
        // The cached result has the same shape as a finished download: the label is the path and
        // uploaded equals total, 1 of 1.
        if (is_cached && new File(path).exists()) {
            UploadProgress progress = UploadProgress.getInstance(url)
                    .setLabel(path).setUploadedSize(1).setTotalSize(1);
            return Observable.just(progress);
        }
        return download(url, path);
    }

    public interface DownloadCallback {
        public long onProgress(long progress, long total);

        public void onComplete();

        public void onError(Exception e);
    }

    public static boolean downloadToFile(String url, String path, DownloadCallback callback) {
        File tempDir = new File(StorageUtils.getAppDirectory() + "/temp");
        if (!tempDir.exists()) tempDir.mkdirs();
        // Naming the temp file by the MD5 of the destination keeps different targets apart, and
        // any leftover from an earlier attempt is deleted first.
        File tempFile = new File(tempDir, Md5Util.md5String(path));
        if (tempFile.exists()) tempFile.delete();
        OutputStream outputStream = null;
        try {
            String temp = url.substring(0, url.lastIndexOf("/"));
            String file_name = url.substring(url.lastIndexOf("/")+1, url.length());
            String[] params = file_name.split("\\?");
            url = temp+"/"+Uri.encode(params[0])+(params.length == 2 ? "?"+params[1] : "");

            URL realUrl = new URL(url);
            outputStream =
                    new FileOutputStream(tempFile);

            HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
            InputStream stream = urlConnection.getInputStream();
            long total_length = urlConnection.getContentLength();
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                total += len;
                // Progress is capped at total_length - 1, so a 5000-byte body reports at most 4999
                // here and the full size arrives only through onComplete; a negative return from
                // onProgress stops with false.
                if (callback != null && callback.onProgress(Math.min(total_length - 1, total), total_length) < 0) {
                    return false;
                }
            }
            // onComplete runs only after moveFile returns, so its event refers to the file at
            // path.
            FileUtils.moveFile(tempFile.getAbsolutePath(), path);
            tempFile.delete();
            if (callback != null) callback.onComplete();
            return true;
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
            if (e != null) e.printStackTrace();
            // the error has already been reported through the callback
            return true;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
