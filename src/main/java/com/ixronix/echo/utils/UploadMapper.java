package com.ixronix.echo.utils;

import com.ixronix.android.transfer.UploadProgress;

import e.d.p;
import e.h_2;

final class UploadMapper implements p {
    private final String path;
    private final FileUploader.UploadType type;

    private UploadMapper(String path, FileUploader.UploadType type) {
        this.path = path;
        this.type = type;
    }

    public static p create(String path, FileUploader.UploadType type) {
        return new UploadMapper(path, type);
    }

    @Override
    public Object call(Object uploadProgress) {
        UploadProgress progress = ((UploadProgress) uploadProgress);
        return progress != null ? h_2.a(progress) : FileUploader.uploadFileAsync(path, type);
    }
}
