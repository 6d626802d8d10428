/*
 * Encrypts and decrypts strings and byte arrays with AES, writing ciphertext as uppercase
 * hexadecimal wherever a String is returned. The seed-key methods first pass the seed through
 * deriveKey, which seeds a SHA1PRNG generator and draws a 128-bit key from KeyGenerator. They then
 * hand that key to encrypt or decrypt. The WithKey methods skip derivation and use the key
 * string's bytes directly as the AES key. Ciphertext goes back through the matching method with
 * the same key: encryptToHex with decryptFromHex, encryptBytes with decryptBytes, and
 * encryptWithKey with decryptHexWithKey.
 */
package com.ixronix.android.util;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 128bit encryption, the key is based on the original key SHA generated 128bit length of
 */
public class AesUtils {

    static final String keyPrefix = "aes_";

    /**
     * Encrypts the cleartext
     *
     * @return encrypted data as hexadecimal
     * @throws Exception
     */
    public static String encryptToHex(final String seedkey, final String cleartext)
            throws Exception {
        // An empty or null seed returns an empty string instead of throwing, and so does empty
        // cleartext, so an empty result means nothing was encrypted.
        if (TextUtils.isEmpty(seedkey)) {
            return "";
        }
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
        // The seed and the cleartext are both converted with the platform default charset, so
        // decryptFromHex must run under the same charset to get the text back.
        byte[] rawKey = deriveKey(seedkey.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return bytesToHex(result);
    }

    /**
     * Encrypts binary data
     *
     * @return binary ciphertext
     * @throws Exception
     */
    public static byte[] encryptBytes(final String seedkey, final byte[] clearbyte) throws Exception {
        // Unlike encryptToHex there is no empty check here, so a null seedkey throws
        // NullPointerException from getBytes.
        byte[] rawKey = deriveKey(seedkey.getBytes());
        byte[] result = encrypt(rawKey, clearbyte);
        return result;
    }

    /**
     * Decrypt hexadecimal ciphertext
     *
     * @throws Exception
     */
    public static String decryptFromHex(final String seedKey, final String encryptedHex) throws Exception {
        if (TextUtils.isEmpty(seedKey)) {
            return "";
        }
        // An empty hex string returns "" without decrypting, which matches encryptToHex returning
        // "" for empty cleartext.
        if (TextUtils.isEmpty(encryptedHex)) {
            return "";
        }
        byte[] rawKey = deriveKey(seedKey.getBytes());
        // Each pair of hex digits becomes one byte, e.g. "0AFF" gives 10 and -1. Any exception
        // from decrypt propagates to the caller.
        byte[] encrypted = hexToBytes(encryptedHex);

        byte[] result = decrypt(rawKey, encrypted);

        return new String(result);
    }

    /**
     * Decrypt the binary
     *
     * @throws Exception
     */
    public static byte[] decryptBytes(final String seedKey, final byte[] encrypted) throws Exception {
        byte[] rawKey = deriveKey(seedKey.getBytes());
        byte[] result = decrypt(rawKey, encrypted);

        return result;
    }

    /**
     * Key generation
     *
     * @throws Exception
     */
    private static byte[] deriveKey(byte[] seed) throws Exception {
        // The key depends only on the seed bytes: setSeed is called on a fresh SHA1PRNG before it
        // produces output, and KeyGenerator takes its 128 key bits from it, so encrypting and
        // decrypting with the same seed on this provider derive the same key.
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }


    /**
     * Encryption
     */
    private static byte[] encrypt(byte[] rawKey, byte[] cleartext) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        // The transformation names only the algorithm, so mode and padding are the provider's
        // defaults; decrypt uses the same string so both directions agree.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(cleartext);
        return encrypted;
    }

    /**
     * Decrypt
     *
     * @throws Exception
     */
    private static byte[] decrypt(byte[] rawKey, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * String to HEX
     *
     * @see #hexToString(String) #hexToString(String)
     */
    public static String stringToHex(String strIn) {
        return bytesToHex(strIn.getBytes());
    }

    /**
     * HEX to string
     *
     * @see #stringToHex(String) #stringToHex(String)
     */
    public static String hexToString(String hexStr) {
        return new String(hexToBytes(hexStr));
    }

    /**
     * Hexadecimal string to byte array
     */
    public static byte[] hexToBytes(String hexStr) {
        // Each output byte takes two characters, so an odd-length string drops its last character,
        // and a non-hex pair throws NumberFormatException. Integer.valueOf gives 0..255 and the
        // cast wraps, e.g. "FF" is 255 and then -1.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int z = 0; z < bytes.length; z++) {
            bytes[z] = (byte) Integer.valueOf(
                    hexStr.substring(z * 2, (z * 2 + 2)), 16).intValue();
        }
        return bytes;
    }

    /**
     * Byte array to hexadecimal
     */
    public static String bytesToHex(byte[] bytes) {
        // A null array gives an empty string, which is what encryptWithKey returns when encryption
        // fails.
        if (bytes == null) {
            return "";
        } else {
            StringBuffer hex = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(hex, bytes[i]);
            }
            return hex.toString();
        }
    }

    /**
     * Uppercase digit table indexed by a 4-bit value from 0 to 15.
     */
    private static final String hexChars = "0123456789ABCDEF";

    private static void appendHexByte(StringBuffer sb, byte b) {
        // The mask after the shift removes sign extension: byte -1 (0xFF) shifts to -1, which
        // masks to 15 and gives "FF"; 0x3C gives "3C".
        sb.append(hexChars.charAt((b >> 4) & 0x0f)).append(hexChars.charAt(b & 0x0f));
    }

    /**
     * AES 加密方法
     */
    public static String encryptWithKey(String key, String strIn) {
        byte[] encrypted = null;
        try {
            // The key string's bytes are used as the AES key unchanged, so they must be 16, 24 or
            // 32 bytes long; any other length makes init throw, the catch prints it, and the
            // method returns "".
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
            encrypted = cipher.doFinal(strIn.getBytes());
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }

        return bytesToHex(encrypted);
    }

    /**
     * *AES 解密方法
     *
     */
    public static String decryptWithKey(String key, byte[] encryptedBytes) {
        byte[] cleartext = null;
        try {
            // Expects raw ciphertext bytes. On any exception the error is printed and null is
            // returned instead of being thrown.
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            cleartext = cipher.doFinal(encryptedBytes);
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
        return cleartext == null ? null : new String(cleartext);
    }

    /**
     * *AES 解密方法
     *
     */
    public static String decryptHexWithKey(String key, String encryptedHex) {
        byte[] cleartext = null;
        try {
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);
            // hexToBytes runs inside the try, so malformed hex also ends as a printed error and a
            // null result; this reads back the hex that encryptWithKey produces.
            cleartext = cipher.doFinal(hexToBytes(encryptedHex));
        }
        catch (Exception e) {
            System.out.println(e.toString());
        }
        return cleartext == null ? null : new String(cleartext);
    }

}
