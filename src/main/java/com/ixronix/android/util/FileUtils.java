/*
 * File helpers that check, move, read and write text files by path. Failures are printed and
 * reported as false or null rather than thrown, and every stream goes through a close helper that
 * swallows close errors.
 */
package com.ixronix.android.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when path names an existing file on this device (not a URL).
     */
    public static boolean isLocalFile(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Moves from to to, replacing to; copies and deletes when a rename is not possible.
     */
    public static boolean moveFile(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        // Any existing target is removed first, so the rename and the copy both start with no file
        // at to.
        if (dst.exists()) {
            dst.delete();
        }
        // A rename can fail, e.g. across file systems; the byte copy below then takes over.
        if (src.renameTo(dst)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing before deleting the source means a failed final write throws here and the
            // source is kept; clearing out stops finally from closing it a second time. After a
            // failed copy, to may hold a partial file.
            out.close();
            out = null;
            src.delete();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * The file's text (UTF-8, lines joined with '\n'), or null when it cannot be read.
     */
    public static StringBuilder read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline goes only between lines, so a trailing newline is dropped ("a\nb\n"
                // reads as "a\nb"); an empty file gives an empty builder, not null.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * Writes content (UTF-8) to path, after the present text when append is set.
     */
    public static boolean write(String path, String content, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Writer writer = null;
        try {
            // With append false the file is truncated; with true, content goes after the existing
            // bytes.
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(content);
            writer.close();
            writer = null;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(writer);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
