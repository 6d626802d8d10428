package com.ixronix.android.util;

import com.ixronix.android.transfer.UploadProgress;

import e.h_2;
import e.n;

final class DownloadOnSubscribe implements h_2.a_2<UploadProgress> {
    final String url;
    final String path;

    DownloadOnSubscribe(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void call(n<? super UploadProgress> subscriber) {
        if (!FileDownloader.downloadToFile(url, path, new DownloadProgressListener(this, subscriber))) {
            subscriber.onError(new Exception(url + " download failed!"));
        }
    }
}
