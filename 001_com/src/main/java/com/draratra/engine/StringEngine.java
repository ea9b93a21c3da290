/*
 * Null-tolerant UTF-8 helpers for turning strings into bytes and back, and for mapping empty
 * strings to null. sureString returns null for both null and ""; the byte and string converters
 * instead return an empty array or "" for null input.
 */
package com.draratra.engine;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 
 * 字符串常用功能
 *
 */
public class StringEngine {
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * 检查字符串是否有内容
     * 
     * @param aStr
     *            有可能为null的字符串
     * @return 非空字符串，为null或空时返回null
     */
    public static String sureString(String aStr) {
        // E.g. "" gives null and "a" gives "a".
        if (aStr != null && aStr.length() > 0) return aStr;

        return null;
    }

    /**
     * 使用UTF-8编码方式将字符串编码为Bytes
     * 
     * @param aStr
     *            待编码的字符串
     * @return 编码结果，失败时返回空数组
     */
    public static byte[] getUTF8Bytes(String aStr) {
        if(aStr == null) return new byte[0];

        byte[] aRet = new byte[0];
        try {
            aRet = aStr.getBytes(ENCODING_UTF8);
        } catch (UnsupportedEncodingException e) {
            try {
                ByteArrayOutputStream aBOS = new ByteArrayOutputStream();
                DataOutputStream aDOS = new DataOutputStream(aBOS);
                // writeUTF uses Java's modified UTF-8, which differs from standard UTF-8 for the
                // NUL character and characters outside the Basic Multilingual Plane. It throws an
                // IOException when the encoded text exceeds 65535 bytes, which gives an empty
                // array.
                aDOS.writeUTF(aStr);
                aRet = aBOS.toByteArray();
                aBOS.close();
                aDOS.close();

                // 去掉writeUTF写入的2字节长度头
                byte[] aTempBytes = new byte[aRet.length - 2];
                System.arraycopy(aRet, 2, aTempBytes, 0, aTempBytes.length);
                aRet = aTempBytes;
            } catch (IOException e1) {
                return new byte[0];
            }
        }
        return aRet;
    }

    /**
     * 得到使用UTF-8编码设定的字符串，若是无法编码则返回空字符串
     * 
     * @param aBytes
     *            字节数据
     * @return 合法字符串
     */
    public static String getUTF8String(byte[] aBytes) {
        if(aBytes == null)  return "";

        return getUTF8String(aBytes, 0, aBytes.length);
    }

    /**
     * 得到使用UTF-8编码设定的字符串，若是无法编码则返回空字符串
     * 
     * @param aBytes
     *            字节数据
     * @return 合法字符串
     */
    public static String getUTF8String(byte[] aBytes, int aOffset, int aLength) {
        if(aBytes == null) return "";

        String aString = "";
            try {
                // Invalid byte sequences are replaced, not rejected; an offset or length outside
                // the array throws IndexOutOfBoundsException, which is not caught here.
                aString = new String(aBytes, aOffset, aLength, ENCODING_UTF8);
            } catch (UnsupportedEncodingException e) {
            }
        return aString;
    }

}
