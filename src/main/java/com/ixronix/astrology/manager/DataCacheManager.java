/*
 * A two-level key/value cache: a bounded in-memory map with recency ordering in front of a
 * DiskCache stored under the app directory. put stores the value in memory, evicts the oldest key
 * once there are more than 30 entries, and then writes the value to disk on a TaskExecutor thread.
 * get reads memory first and falls back to disk. get and put do nothing unless the disk cache
 * opened in the constructor. The single instance is created lazily under a synchronized method.
 */
package com.ixronix.astrology.manager;

import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.DiskCache;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.android.util.TaskExecutor;
import com.ixronix.astrology.ui.home.GridPoint;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataCacheManager {

    private static final String TAG = "EchoDataCacheManager";
    /**
     * A Hashtable, so each single get, put or remove is synchronized on its own. Compound updates
     * that touch both this map and recentKeys are guarded by the recentKeys monitor.
     */
    private Map<String, Object> memoryCache;
    // 内存保存最近缓存的键
    private LinkedList<String> recentKeys;
    // 内存中总共的缓存个数
    private int maxMemoryEntries = 30;
    // 30MB
    private int maxDiskBytes = 30 * 1024 * 1024;
    // 缓存文件夹
    private static File cacheDir;
    // 磁盘缓存
    private DiskCache diskCache;
    /**
     * Created by ensureInstance. getInstance itself is not synchronized, but every call goes
     * through the synchronized ensureInstance first.
     */
    private static DataCacheManager instance;

    /**
     * 缓存项默认的过期时间，一天
     */
    public static final long DEFAULT_EXPIRE_SECONDS = 24 * 60 * 60;

    private DataCacheManager() {
        memoryCache = new Hashtable<String, Object>();
        // Holds the oldest key at the head and the newest at the tail. Only put and remove reorder
        // it, so eviction follows the order of last writes, not last reads.
        recentKeys = new LinkedList<String>();
        try {
            // maxMemoryEntries is also passed to DiskCache.open as its third argument. If open
            // throws, diskCache stays null: get returns null and put returns at once, while remove
            // still clears memory.
            diskCache = DiskCache.open(getCacheDir(), maxDiskBytes, maxMemoryEntries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DataCacheManager getInstance() {
        ensureInstance();
        return instance;
    }

    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new DataCacheManager();
        }
    }

    /***
     * 根据键索引获取对应的缓存对象，首先从内存中获取，获取不到再从磁盘获取。
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {

            try{
                // With no disk cache, every lookup returns null, even for a key that is held in
                // memoryCache.
                if (key == null || !isDiskCacheReady())
                    return null;

                // 从内存中拿
                Object obj = memoryCache.get(key);
                // 从磁盘中拿
                if (obj == null) {
                    long startTime = System.currentTimeMillis();
                    try {
                        // A value found on disk is not copied back into memoryCache or recentKeys.
                        obj = diskCache.get(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cast is unchecked, so a caller expecting the wrong type gets a
                // ClassCastException at its own assignment, not here.
                return (T) obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return null;
    }

    /**
     * 缓存数据，设置缓存项默认过期时间
     */
    public void put(String key, final Object obj) {
        put(key, obj, DEFAULT_EXPIRE_SECONDS);
    }

    /**
     * 缓存数据，设置缓存过期时间
     *
     * @param expireSeconds 过期时间，单位秒
     */
    public void put(String key, final Object obj, final long expireSeconds) {
        if (key == null || !isDiskCacheReady())
            return;

        if (obj != null) {
            synchronized (recentKeys) {
                // 加入到最近缓存列表
                recentKeys.remove(key);
                // Remove-then-add moves a key that is stored again to the tail. Storing "a" when
                // the list is [a, b] gives [b, a], so "b" becomes the next key to evict.
                recentKeys.add(key);

                // 加入到内存缓存
                memoryCache.put(key, obj);
                // With the limit of 30, the 31st distinct key raises the size to 31. The head key
                // is then polled and dropped from memory, while its disk copy stays.
                if (recentKeys.size() > maxMemoryEntries) {
                    // 超过内存缓存的数量，则删除最老的
                    String oldKey = recentKeys.poll();
                    memoryCache.remove(oldKey);
                }
            }
            // 加入磁盘缓存
            try {
                // The disk write is asynchronous, so a get right after a put may not find the
                // value on disk. The memory copy serves it until that key is evicted.
                writeToDisk(key, obj, expireSeconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Putting a null value deletes the key from both layers.
            remove(key);
        }
    }

    private boolean isDiskCacheReady() {
        return diskCache != null;
    }

    private void writeToDisk(final String key, final Object obj, final long expireSeconds)
            throws Exception {
        // Failures inside the task are only logged and never reach the caller.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                try {
                    long st = System.currentTimeMillis();
                    if (obj instanceof Serializable) {
                        diskCache.put(key, (Serializable) obj);
                    } else if (obj instanceof List) {
                        String json = JsonUtils.toJson((List) obj);
                        diskCache.put(key, json, (int) expireSeconds);
                    } else if (obj instanceof String) {
                        String s = (String) obj;
                        diskCache.put(key, s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logInfo(TAG + key + obj);
                }
            }
        });
    }

    /**
     * 返回Cache文件夹
     */
    public static File getCacheDir() {
        if (cacheDir == null) {
            // Cached in a static field, so the path is resolved once per process.
            cacheDir = new File(StorageUtils.getAppDirectory() + "/data_");
        }
        return cacheDir;
    }

    protected DiskCache getDiskCache() {
        return diskCache;
    }

    /**
     * 从内存和磁盘中移除对应的缓存对象
     */
    public void remove(String key) {
        if (key == null)
            return;
        // Each store is checked for null before use, so remove also works when the disk cache
        // failed to open.
        if (recentKeys != null)
            synchronized (recentKeys) {
                recentKeys.remove(key);
            }

        if (memoryCache != null)
            memoryCache.remove(key);

        if (diskCache != null)
            diskCache.remove(key);

    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        // Runs asynchronously, so both caches still hold their data until the task runs.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (recentKeys) {
                    recentKeys.clear();
                    memoryCache.clear();
                }
                diskCache.clear();
            }
        });

    }

    /**
     * Stores a string, a GridPoint and a list of GridPoint under three keys, then reads each key
     * back through get.
     */
    public void putSampleData() {
        put("key1", "string object");
        put("key2", new GridPoint(1, 2));
        List<GridPoint> list = new ArrayList<GridPoint>();
        list.add(new GridPoint(2, 3));
        put("key3", list);

        get("key1");
        get("key2");
        get("key3");
    }
}
