/*
 * Decrypts data with a Base64 X509 RSA public key, one key-sized block at a time, and joins the
 * plain blocks in order.
 */
package com.dordavex.gamebox.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA：用公钥解密服务器以私钥加密的数据
 */
public class RsaUtil {

    /**
     * @param data      密文，按密钥长度分块
     * @param publicKey Base64编码的X509公钥
     */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // One block per modulus byte length: a 1024-bit key gives 128-byte blocks, so 256 bytes of
        // ciphertext take two doFinal calls.
        int blockSize = key.getModulus().bitLength() / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            // Math.min shortens the final block when data.length is not a multiple of blockSize.
            byte[] block = cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset));
            // PKCS1 padding is stripped, so each plain block is shorter than its cipher block.
            out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }
}
