/*
 * Wraps android.util.Base64: encode emits a single line without breaks, and decode uses the
 * DEFAULT flag.
 */
package com.dordavex.gamebox.util;

import android.util.Base64;

/**
 * Base64编码（解码时跳过换行等空白）
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
