/*
 * Caches upload labels by file content so that an unchanged file is not uploaded twice. put
 * records two mappings, path to hash and hash to label. get recomputes the hash and returns the
 * label only while the hash still matches; if the file has changed, it drops both entries. The
 * hash string starts with the path, so the same content at a different path gets a different key.
 * Both maps are Hashtables, so each single get or put on them is synchronized. The one shared
 * instance comes from a holder class that is loaded on first use.
 */
package com.ixronix.echo.utils;

import android.text.TextUtils;

import com.ixronix.android.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Map;

/**
 * to check whether alternative media has been uploaded and cache it once uploaded
 * </p>
 * <li>
 * one path one digest
 * </li>
 * <p/>
 * </p>
 * <li>one digest one url</li>
 * </p>
 */
public class UploadCacheManager {

    private static final String TAG = "UploadCacheManager";
    private Map<String, String> pathToHash = new Hashtable<>();
    private Map<String, String> hashToValue = new Hashtable<>();

    public static UploadCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * If the hash comes back empty, nothing is stored, which is the case when the file is missing
     * or reading it throws.
     */
    public void put(String filePath, String value) {
        String hash = computeFileHash(filePath);
        if (!TextUtils.isEmpty(hash)) {
            pathToHash.put(filePath, hash);
            hashToValue.put(hash, value);
        }
    }

    /**
     * A path never put returns null without reading the file. A cached path is re-hashed on every
     * call, so a changed file is detected and its stale entries are removed.
     */
    public String get(String filePath) {
        String cachedHash = pathToHash.get(filePath);
        if (!TextUtils.isEmpty(cachedHash)) {
            String currentHash = computeFileHash(filePath);
            if (cachedHash.equals(currentHash)) {
                return hashToValue.get(currentHash);
            } else {
                // file modified, cache is invalid, clear it!
                hashToValue.remove(cachedHash);
                pathToHash.remove(filePath);
            }
        }
        return null;
    }

    /**
     * Bytes sampled from each end of the file. Only files longer than twice this, 2048 bytes, are
     * sampled; shorter files are read whole.
     */
    private static int BLOCK_SIZE = 1024;

    /**
     * 计算文件的hash值
     *
     * @param filePath 文件路径
     * @return 文件路径加上内容md5的字符串，文件不存在或读取失败时为空
     */
    private String computeFileHash(String filePath) {
        System.currentTimeMillis();
        File file = new File(filePath);
        StringBuilder sb = new StringBuilder();
        if (file.exists()) {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "");
                long length = raf.length();
                // For a 5000-byte file, this reads bytes 0 to 1023, then seeks to 3976 and reads
                // bytes 3976 to 4999.
                if (length > BLOCK_SIZE * 2) {
                    // 分别读取文件的头与尾来计算hash
                    byte[] buf = new byte[BLOCK_SIZE];
                    StringBuilder sb_m = new StringBuilder();
                    raf.read(buf, 0, BLOCK_SIZE);
                    // Bytes are decoded with the platform charset before the MD5 is taken.
                    String str_1 = new String(buf);
                    raf.seek(length - BLOCK_SIZE);
                    raf.read(buf, 0, BLOCK_SIZE);
                    String str_2 = new String(buf);
                    sb_m.append(str_1).append(str_2);
                    sb.append(filePath).append(Md5Util.md5String(sb_m.toString()));
                } else {
                    // The int cast fits, because this branch only runs for lengths of at most
                    // 2048.
                    byte[] buf = new byte[(int) length];
                    raf.read(buf);
                    String str_1 = new String(buf);
                    sb.append(filePath).append(Md5Util.md5String(str_1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (raf != null)
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        // Returns an empty string when the file is missing or any step before the append throws.
        return sb.toString();
    }


    private static class InstanceHolder {
        private static final UploadCacheManager INSTANCE = new UploadCacheManager();
    }
}
