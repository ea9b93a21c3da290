/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in CBC mode with PKCS5 padding, carrying the
 * ciphertext as Base64. Each call builds its key from caller-supplied strings followed by the
 * static secretKey and uses the fixed iv, so decoding needs the same key parts that were used to
 * encode. The four-argument and two-argument pairs differ only in how those key parts are given.
 */
package org.apache.cordova.engine.taoengine.rsa;

import com.dordavex.gamebox.util.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SjDes3 {

    private static final String encoding = "utf-8";
    /**
     * Every call uses these same IV bytes, and CBC needs exactly 8 of them, which this string
     * gives.
     */
    private static final String iv = "01234567";
    /** 密钥 */
    private static String secretKey = "YOUR_DES3_SECRET_KEY_PLACEHOLDER";

    public static String encode(String secret, String uuid, String sid, String account) throws Exception {
        // DESedeKeySpec reads only the first 24 bytes and throws InvalidKeyException if there are
        // fewer, so once uuid+sid+account reaches 24 bytes the appended secretKey has no effect.
        DESedeKeySpec dks = new DESedeKeySpec((uuid + sid + account + secretKey).getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, key, params);
        // PKCS5 padding rounds up to the next multiple of 8, so a 5-byte input gives 8 bytes and
        // an 8-byte input gives 16.
        byte[] bytes = cipher.doFinal(secret.getBytes(encoding));
        return Base64Util.encode(bytes);

    }

    public static String decode(String secret, String uuid, String sid, String account) throws Exception {
        DESedeKeySpec dks = new DESedeKeySpec((uuid + sid + account + secretKey).getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, key, params);
        // If the key parts differ from those used to encode, doFinal usually fails on the padding
        // and otherwise returns garbled text.
        byte[] bytes = cipher.doFinal(Base64Util.decode(secret));
        return new String(bytes, encoding);
    }


    public static String encode(String secret, String key) throws Exception {
        // secretKey here still means the static field, because the local variable of the same name
        // is declared only on the next line.
        DESedeKeySpec dks = new DESedeKeySpec((key + secretKey).getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, params);
        byte[] bytes = cipher.doFinal(secret.getBytes(encoding));
        return Base64Util.encode(bytes);
    }

    public static String decode(String secret, String key) throws Exception {
        // Must receive the same key string that encode(secret, key) was given.
        DESedeKeySpec dks = new DESedeKeySpec((key + secretKey).getBytes());
        SecretKey secretKey = SecretKeyFactory.getInstance("desede").generateSecret(dks);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec params = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, params);
        byte[] bytes = cipher.doFinal(Base64Util.decode(secret));
        return new String(bytes, encoding);
    }
}
