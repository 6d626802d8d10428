/*
 * Builds file paths under one app folder, placed on external storage or, when there is none, in
 * the app cache. Subfolders for photos, APKs and audio are created as they are requested. Most
 * path getters go through getSubDirectory, which creates the folder and returns it with a trailing
 * slash so file names can be appended directly. File names are either given by the caller or the
 * current time in milliseconds.
 */
package com.ixronix.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    public static final String APP_DIR_NAME = "ixronix_astrology";
    public static final String PHOTO_DIR = "photo";
    private static final String APK_DIR = "apk";
    private static final String AUDIO_DIR = "audio";

    public static String getAppDirectory() {
        // 外部存储不可用时使用应用缓存目录
        String dir = Environment.getExternalStorageDirectory().toString()
                + File.separator + APP_DIR_NAME;
        // StorageChecker decides the fallback here, while getCacheFile checks
        // isExternalStorageMounted instead, so the two can choose different roots.
        if (!StorageChecker.hasExternalStorage()) {
            dir = AppContext.getInstance().getCacheDir() + File.separator
                    + APP_DIR_NAME;
        }
        return dir;
    }

    public static File getCacheFile(Context context, String fileName) {
        // When external storage is not mounted, the file goes straight into the context cache
        // directory, without the app folder name.
        String cacheDir = isExternalStorageMounted() ? getAppDirectory() : context.getCacheDir().getPath();
        File file = new File(cacheDir + File.separator + fileName);
        return file;
    }

    private static boolean isExternalStorageMounted() {
        // Determine whether external storage is currently mounted
        String storageState = Environment.getExternalStorageState();
        return storageState.equals(Environment.MEDIA_MOUNTED);
    }


    public static void placeholder() {
    }

    /**
     * 获取一个新的图片路径
     */
    public static String newPhotoPath() {
        String path = getSubDirectory(PHOTO_DIR);
        // Names the file by the current milliseconds, for example ".../photo/1700000000000.png".
        path += System.currentTimeMillis() + ".png";
        return path;
    }

    public static String getPhotoPath(String fileName) {
        String path = getSubDirectory(PHOTO_DIR);
        path += fileName + ".png";
        return path;
    }

    public static String getApkPath(String fileName) {
        String path = getSubDirectory(APK_DIR);
        path += fileName + ".apk";
        return path;
    }


    /**
     * 获取一个音频的存放路径
     */
    public static String newAudioPath(String relativePath) {
        String dir = getAudioDir(relativePath);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example, relativePath "chat" gives the folder ".../audio/chat", created if absent,
        // and a file such as ".../audio/chat/1700000000000.mp3".
        return dir + "/" + System.currentTimeMillis() + ".mp3";
    }

    /**
     * 获取音频的缓存目录
     */
    public static String getAudioDir(String src) {
        String path = getSubDirectory(AUDIO_DIR);
        // The .nomedia marker sits in the audio folder itself, so the media scanner skips
        // recordings in it and its subfolders.
        ensureNoMediaFile(path);
        // src is appended right after the audio folder's trailing slash, so "x" yields
        // ".../audio/x".
        return path + src;
    }

    /**
     * 获取相应类型的文件目录
     */
    public static String getSubDirectory(String type) {
        String path = getAppDirectory() + "/" + type;
        if (!new File(path).exists()) {
            // mkdirs also creates any missing parents; its result is not checked.
            new File(path).mkdirs();
        }
        return path + "/";
    }

    private static void ensureNoMediaFile(String path) {
        File file = new File(path, ".nomedia");
        if (!file.exists()) {
            try {
                File parent = new File(path);
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                // An IOException while creating the marker is only logged, and the path is still
                // returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
