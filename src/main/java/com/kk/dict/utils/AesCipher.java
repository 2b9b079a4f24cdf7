/*
 * Encrypts and decrypts byte ranges with AES under one key held for the object's lifetime. The
 * no-argument constructor draws a fresh random 128-bit key, the other takes caller-supplied bytes;
 * both build one SecretKeySpec that encrypt and decrypt reuse, each creating a new Cipher per
 * call. getKeyBytes returns the held key array so data can later be decrypted by an instance built
 * from it.
 */
package com.kk.dict.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.kk.dict.diagnostics.Analytics;

public class AesCipher {

    private static final String KEY_ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final int KEY_SIZE = 128;
    private static final String PRNG_ALGORITHM = "SHA1PRNG";

    private byte[] keyBytes;
    private SecretKey secretKey;

    public AesCipher() {
        keyBytes = generateKeyBytes();
        secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }

    /**
     * Key length is not checked here; a length AES rejects surfaces as an exception from init
     * inside encrypt or decrypt.
     */
    public AesCipher(byte[] key) {
        keyBytes = key;
        secretKey = new SecretKeySpec(keyBytes, KEY_ALGORITHM);
    }

    /**
     * Encrypts the first len bytes with PKCS5 padding, so the output is len rounded up to the next
     * multiple of 16, with a full block added when len is already a multiple: 20 bytes give 32, 16
     * bytes give 32. Exceptions propagate to the caller.
     */
    public byte[] encrypt(byte[] data, int len) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(data, 0, len);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * len must be a multiple of 16 and the key must match the encrypting one, otherwise doFinal
     * throws; padding is stripped, so 32 input bytes may yield 16 to 31.
     */
    public byte[] decrypt(byte[] data, int len) throws Exception {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data, 0, len);
        } catch (Exception e) {
            throw e;
        }
    }

    public byte[] getKeyBytes() {
        return keyBytes;
    }

    /**
     * Returns the 16 encoded bytes of a random 128-bit key from the platform KeyGenerator.
     */
    private byte[] generateKeyBytes() {
        KeyGenerator kgen = null;
        try {
            kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        kgen.init(KEY_SIZE);
        return kgen.generateKey().getEncoded();
    }

    /**
     * Seeds a SHA1PRNG instance before its first output and uses it to drive key generation; how
     * the result depends on seed is up to the provider of that algorithm.
     */
    private byte[] generateKeyBytesFromSeed(byte[] seed) {
        KeyGenerator kgen = null;
        SecureRandom random = null;
        try {
            kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
            random = SecureRandom.getInstance(PRNG_ALGORITHM);
            random.setSeed(seed);
        } catch (NoSuchAlgorithmException e) {
            StackTraceElement element = new Throwable().getStackTrace()[0];
            Analytics.reportError(element.getFileName() + ":" + element.getLineNumber(), e.toString());
        }
        kgen.init(KEY_SIZE, random);
        return kgen.generateKey().getEncoded();
    }
}
