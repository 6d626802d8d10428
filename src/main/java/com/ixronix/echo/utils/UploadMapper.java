/*
 * Func1 applied after uploadOrCache's cache lookup. A non-null progress, which is either a cache
 * hit or the empty-path error, passes through as a single-item observable. A null progress starts
 * uploadFileAsync for the path and type captured at creation.
 */
package com.ixronix.echo.utils;

import com.ixronix.android.transfer.UploadProgress;

import rx.functions.Func1;
import rx.Observable;

final class UploadMapper implements Func1 {
    private final String path;
    private final FileUploader.UploadType type;

    private UploadMapper(String path, FileUploader.UploadType type) {
        this.path = path;
        this.type = type;
    }

    public static Func1 create(String path, FileUploader.UploadType type) {
        return new UploadMapper(path, type);
    }

    @Override
    public Object call(Object uploadProgress) {
        UploadProgress progress = ((UploadProgress) uploadProgress);
        return progress != null ? Observable.just(progress) : FileUploader.uploadFileAsync(path, type);
    }
}
