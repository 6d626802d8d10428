/*
 * Rx subscription source that runs the blocking FileDownloader.downloadToFile on the subscribing
 * thread, sends progress through a DownloadProgressListener, and turns a false return into
 * onError.
 */
package com.ixronix.android.util;

import com.ixronix.android.transfer.UploadProgress;

import rx.Observable;
import rx.Subscriber;

final class DownloadOnSubscribe implements Observable.OnSubscribe<UploadProgress> {
    final String url;
    final String path;

    DownloadOnSubscribe(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void call(Subscriber<? super UploadProgress> subscriber) {
        // downloadToFile returns false only when onProgress returns a negative value; exceptions
        // are reported through the listener instead.
        if (!FileDownloader.downloadToFile(url, path, new DownloadProgressListener(this, subscriber))) {
            subscriber.onError(new Exception(url + " download failed!"));
        }
    }
}
