/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, passing the
 * ciphertext through HexUtil on the way out and back. Each method builds its own key and Cipher on
 * every call, so the constants are all that calls share. The key material is the caller's key,
 * optionally followed by two parts, with SECRET_SUFFIX appended. A decrypt succeeds only with the
 * same concatenated key that was used to encrypt.
 */
package com.galneza.utils.des;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    /**
     * Eight bytes, the DES block size that CBC needs for its IV; it is the same on every call, so
     * equal plaintexts under one key give equal ciphertexts.
     */
    private final static String IV = "01234567";
    /**
     * Used both for the plaintext going in and for the decrypted bytes coming out, so non-ASCII
     * text round-trips unchanged.
     */
    private final static String CHARSET = "utf-8";
    // appended to every caller-supplied key before the DESede key is derived
    private static String SECRET_SUFFIX = "TRIPLE_DES_KEY_SUFFIX_PLACEHOLDER";

    public static String encrypt(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // DESedeKeySpec reads only the first 24 bytes. With a 3-byte key the suffix supplies the
        // other 21, and a key of 24 bytes or more leaves the suffix unused. Fewer than 24 bytes in
        // total throws InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec((key+SECRET_SUFFIX).getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey sk = keyfactory.generateSecret(spec);
        Cipher cp = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
        cp.init(Cipher.ENCRYPT_MODE, sk, ips);
        // PKCS5 padding always adds 1 to 8 bytes: a 5-byte input gives 8 bytes of ciphertext, and
        // an 8-byte input gives 16.
        byte[] encryptData = cp.doFinal(data.getBytes(CHARSET));
        return HexUtil.encode(encryptData);
    }

    public static String encryptWithParts(String data, String key, String part1, String part2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // This is plain concatenation, so key "k" with parts "p" and "q" gives the same key as
        // encrypt with "kpq". A null part becomes the text "null".
        DESedeKeySpec spec = new DESedeKeySpec((key + part1 + part2 + SECRET_SUFFIX).getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey sk = keyfactory.generateSecret(spec);
        Cipher cp = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
        cp.init(Cipher.ENCRYPT_MODE, sk, ips);
        byte[] encryptData = cp.doFinal(data.getBytes(CHARSET));
        return HexUtil.encode(encryptData);
    }

    public static String decrypt(String data, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        DESedeKeySpec spec = new DESedeKeySpec((key+SECRET_SUFFIX).getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey sk = keyfactory.generateSecret(spec);
        Cipher cp = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
        cp.init(Cipher.DECRYPT_MODE, sk, ips);
        // A key that differs from the one used to encrypt, or altered input, usually surfaces here
        // as BadPaddingException, because the padding check on the last block fails.
        byte[] decryptData = cp.doFinal(HexUtil.decode(data));
        // Decoded with the same charset that encrypt used to turn the text into bytes.
        return new String(decryptData,CHARSET);
    }

    public static String decryptWithParts(String data, String key, String part1, String part2) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        DESedeKeySpec spec = new DESedeKeySpec((key + part1 + part2 + SECRET_SUFFIX).getBytes());
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        SecretKey sk = keyfactory.generateSecret(spec);
        Cipher cp = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(IV.getBytes());
        cp.init(Cipher.DECRYPT_MODE, sk, ips);
        // Needs the same key and parts, in the same order, that encryptWithParts was given.
        byte[] decryptData = cp.doFinal(HexUtil.decode(data));
        return new String(decryptData,CHARSET);
    }
}
