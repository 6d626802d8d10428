package com.ixronix.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value cache kept as one file per key in a directory, with the most recently used values
 * also held in memory. A value may carry an expiry; an expired value reads as null. When the
 * files pass maxBytes, the least recently written ones are deleted.
 */
public class DiskCache {
    /**
     * Each key's file holds a serialized Entry, which carries the value together with its expiry
     * time.
     */
    private final File dir;
    private final long maxBytes;
    /**
     * Access-ordered map: reads and writes both move a key to the newest end.
     */
    private final Map<String, Entry> memory;

    private static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        final long expiresAt;
        final Object value;

        Entry(long expiresAt, Object value) {
            this.expiresAt = expiresAt;
            this.value = value;
        }

        /**
         * An expiresAt of 0 means the value never expires.
         */
        boolean isExpired() {
            return expiresAt > 0 && System.currentTimeMillis() > expiresAt;
        }
    }

    private DiskCache(File dir, long maxBytes, final int maxMemoryEntries) {
        this.dir = dir;
        this.maxBytes = maxBytes;
        this.memory = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
                // Drops the least recently used entry once the map grows past maxMemoryEntries,
                // e.g. with 2 allowed, a third key evicts the one touched longest ago.
                return size() > maxMemoryEntries;
            }
        };
    }

    public static DiskCache open(File dir, long maxBytes, int maxMemoryEntries) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new DiskCache(dir, maxBytes, maxMemoryEntries);
    }

    /**
     * Memory is checked first; only on a miss is the file read, and the entry is then kept in
     * memory. An expired entry is deleted from memory and disk, so it reads as null from then on.
     */
    public synchronized Object get(String key) throws IOException, ClassNotFoundException {
        Entry entry = memory.get(key);
        File file = fileOf(key);
        if (entry == null && file.isFile()) {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                entry = (Entry) in.readObject();
            } finally {
                in.close();
            }
            memory.put(key, entry);
        }
        if (entry == null) {
            return null;
        }
        if (entry.isExpired()) {
            remove(key);
            return null;
        }
        return entry.value;
    }

    public void put(String key, Serializable value) throws IOException {
        write(key, new Entry(0, value));
    }

    public void put(String key, String value) throws IOException {
        write(key, new Entry(0, value));
    }

    /**
     * value expires expireSeconds from now.
     */
    public void put(String key, String value, int expireSeconds) throws IOException {
        // The 1000L keeps the multiplication in long; in int, 3,000,000 seconds would overflow.
        write(key, new Entry(System.currentTimeMillis() + expireSeconds * 1000L, value));
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        fileOf(key).delete();
    }

    public synchronized void clear() {
        memory.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The file is written before memory is updated, so a failed write leaves the in-memory value
     * as it was.
     */
    private synchronized void write(String key, Entry entry) throws IOException {
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
        try {
            out.writeObject(entry);
        } finally {
            out.close();
        }
        memory.put(key, entry);
        trim();
    }

    /**
     * Sums the sizes of all files and deletes the oldest by modification time until the total
     * fits, e.g. with maxBytes 100 and files of 60 (older) and 50 bytes, the 60-byte file goes and
     * 50 remain. A single file larger than maxBytes is deleted along with everything else,
     * including the one just written.
     */
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= maxBytes) {
                break;
            }
            total -= file.length();
            file.delete();
        }
        // Memory is emptied so it cannot hold values whose files were just deleted.
        memory.clear();
    }

    private File fileOf(String key) {
        try {
            // URL-encoding turns any key into one file name inside dir, e.g. "a/b" becomes
            // "a%2Fb"; UTF-8 is always supported, so the exception is not expected.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
