/*
 * Turns FileDownloader callbacks into UploadProgress events for one Rx subscriber, looked up by
 * the owner's url. Progress events are throttled to at most one per 200 ms. Completion emits a
 * final event labelled with the destination path, and an error is forwarded before the url's
 * progress instance is removed.
 */
package com.ixronix.android.util;

import com.ixronix.android.transfer.UploadProgress;

import rx.Subscriber;

import java.io.File;

class DownloadProgressListener implements FileDownloader.DownloadCallback {
    public long totalBytes;
    public long lastNotifyTime;
    final DownloadOnSubscribe owner;
    final Subscriber subscriber;

    DownloadProgressListener(DownloadOnSubscribe resumeUploadOnSubscribe, Subscriber subscriber) {
        this.owner = resumeUploadOnSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public long onProgress(long progress, long total) {
        totalBytes = total;
        // lastNotifyTime starts at 0, so the first progress call always emits.
        if (System.currentTimeMillis() - lastNotifyTime > 200) {
            lastNotifyTime = System.currentTimeMillis();
            UploadProgress up = UploadProgress.getInstance(owner.url)
                    .setUploadedSize(progress).setTotalSize(total);
            if (up.getLabel() != null && !new File(up.getLabel()).exists()) {
                up.setLabel(null);
            }
            subscriber.onNext(up);
        }
        // Returning 0 lets the download continue; downloadToFile aborts only on a negative value.
        return 0;
    }

    @Override
    public void onComplete() {
        subscriber.onNext(UploadProgress.getInstance(owner.url)
                .setLabel(owner.path).setUploadedSize(totalBytes).setTotalSize(totalBytes));
    }

    @Override
    public void onError(Exception e) {
        subscriber.onError(e);
        UploadProgress.removeInstance(owner.url);
    }
}
