/*
 * Holds four byte-wise hash variants and a lazily created singleton. nextId runs the bytes of a
 * random UUID string through hash64Alt and keeps the result as a long. The plain variants multiply
 * before mixing in each byte, while the Alt variants mix in first, so the same input gives
 * different results.
 */
package com.ixronix.im.util;

import java.math.BigInteger;
import java.util.UUID;

/**
 * Multiplicative xor hashes over 32 and 64 bits, used to derive sequence ids.
 */
public class IdGenerator {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        static IdGenerator instance = new IdGenerator();
    }

    public static IdGenerator getInstance() {
        return IdGenerator.Holder.instance;
    }

    private static final BigInteger SEED_A, SEED_B, MULT_A, MULT_B;
    private static final BigInteger MOD_32, MOD_64;

    static {
        SEED_A = new BigInteger("", 16);
        SEED_B = new BigInteger("", 16);
        MULT_A = new BigInteger("", 16);
        MULT_B = new BigInteger("", 16);
        MOD_32 = new BigInteger("").pow(32);
        MOD_64 = new BigInteger("").pow(64);
    }

    public BigInteger hash32(byte[] data) {
        // Empty input returns the seed unchanged.
        BigInteger hash = SEED_A;
        for (byte b : data) {
            hash = hash.multiply(MULT_A).mod(MOD_32);
            // Masking turns a signed byte into 0..255, e.g. byte -1 becomes 255, so negative bytes
            // do not sign-extend into the xor.
            hash = hash.xor(BigInteger.valueOf(b & 0xFF));
        }
        return hash;
    }

    public BigInteger hash64(byte[] data) {
        BigInteger hash = SEED_B;
        for (byte b : data) {
            hash = hash.multiply(MULT_B).mod(MOD_64);
            hash = hash.xor(BigInteger.valueOf(b & 0xFF));
        }
        return hash;
    }

    public BigInteger hash32Alt(byte[] data) {
        BigInteger hash = SEED_A;
        for (byte b : data) {
            hash = hash.xor(BigInteger.valueOf(b & 0xFF));
            hash = hash.multiply(MULT_A).mod(MOD_32);
        }
        return hash;
    }

    public BigInteger hash64Alt(byte[] data) {
        BigInteger hash = SEED_B;
        for (byte b : data) {
            hash = hash.xor(BigInteger.valueOf(b & 0xFF));
            hash = hash.multiply(MULT_B).mod(MOD_64);
        }
        return hash;
    }

    /**
     * Hashes a random UUID into a long id.
     */
    public static long nextId() {
        String uuid = UUID.randomUUID().toString();
        // getBytes uses the platform charset, and longValue keeps only the low 64 bits of the
        // hash.
        return IdGenerator.getInstance().hash64Alt(uuid.getBytes()).longValue();
    }
}
