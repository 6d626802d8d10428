/*
 * Hashes bytes, strings and files, and renders digests as hex text. md5, sha1 and fileMd5 run a
 * MessageDigest over their input. md5 and sha1 format the result with toHex, while fileMd5 uses
 * toHexChars and the HEX_DIGITS table. md5String and md5Hex are built on md5.
 */
package com.ixronix.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    public static String md5(byte[] byteData) {
        String ret = null;
        // Null input or a NoSuchAlgorithmException leaves ret null.
        if (byteData != null) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("");
                md5.update(byteData);
                ret = toHex(md5.digest());
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return ret;
    }

    /**
     * Lookup table for toHexChars, indexed by each nibble value from 0 to 15.
     */
    static char[] HEX_DIGITS = {};

    public static String md5String(String str) {
        // getBytes uses the platform default charset, and a null str throws.
        return md5(str.getBytes());
    }

    private static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            // Bytes 0 to 15 would give a single digit, so a 0 is added first. Negative bytes are
            // masked into 128..255 and always give two digits. Example: 10 becomes 0a and -1
            // becomes ff.
            if (buffer[i] >= 0 && buffer[i] < 16)
                sb.append("0");
            sb.append(Integer.toHexString(buffer[i] & 0xFF));
        }
        return sb.toString();
    }

    public static String sha1(byte[] data) {
        MessageDigest md5;
        byte[] md5Digest = null;
        try {
            md5 = MessageDigest.getInstance("SHA-1");
            md5.update(data);
            md5Digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A SHA-1 digest is 20 bytes, which gives 40 hex characters.
        return toHex(md5Digest);
    }

    public static String md5Hex(byte[] src) {
        // Hashes the hex text of the first digest; a null from md5 becomes the text null and is
        // hashed as that.
        return md5String("" + md5(src));
    }

    public static String fileMd5(String path) {
        String value = null;
        long tms = System.currentTimeMillis();
        File file = new File(path);
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            in = new FileInputStream(file);
            // Reads in 2048-byte chunks and feeds only the bytes actually read, so a short final
            // chunk is handled.
            int size = 2048;
            byte[] buffer = new byte[size];
            System.currentTimeMillis();
            int readed = 0;
            while ((readed = in.read(buffer)) != -1) {
                digest.update(buffer, 0, readed);
            }
            byte[] md5 = digest.digest();
            value = toHexChars(md5);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on success and failure alike and logs the elapsed milliseconds.
            DebugLog.logInfo("make file md5 time:" + (System.currentTimeMillis() - tms));
        }
        return value;
    }

    private static String toHexChars(byte[] buffer) {
        int size = 32;
        char[] charValues = new char[size];
        int k = 0;

        // Reads exactly the first 16 bytes, so buffer must hold at least 16; the output is 32
        // chars.
        for (int j = 0; j < 16; j++) {
            byte byte0 = buffer[j];
            // >>> binds tighter than &, so this is (byte0 >>> 4) & 0xf, and the mask strips the
            // sign extension. Example: byte 0xA7 gives index 10 here and 7 on the next line.
            charValues[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            charValues[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(charValues);
    }
}
