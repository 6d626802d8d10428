package com.ixronix.android.util;

import android.os.Environment;

public final class StorageChecker {

    private StorageChecker() {
    }

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
