/*
 * Computes the MD5 of a file's contents as lowercase hex.
 */
package com.draratra.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5Engine {

    /**
     * 文件内容的MD5，32位小写十六进制
     */
    public static String getMD5(File aFile) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream is = new FileInputStream(aFile);
        // Reads in 4096-byte chunks; the finally block closes the stream even when a read fails.
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking to 0 to 255 before %02x keeps two digits per byte: byte -1 prints as ff, and
            // the 16 digest bytes make 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
