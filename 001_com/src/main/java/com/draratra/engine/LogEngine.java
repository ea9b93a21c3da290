/*
 * Thin wrappers over android.util.Log; every message passes through String.valueOf, so a null
 * message is logged as the text null.
 */
package com.draratra.engine;

import android.util.Log;

/**
 * 日志输出，统一走android.util.Log
 */
public class LogEngine {

    public static void d(String aTag, String aMsg) {
        Log.d(aTag, String.valueOf(aMsg));
    }

    public static void e(String aTag, String aMsg) {
        Log.e(aTag, String.valueOf(aMsg));
    }

    /**
     * 任意对象按String.valueOf输出，null输出"null"
     */
    public static void i(String aTag, Object aMsg) {
        Log.i(aTag, String.valueOf(aMsg));
    }
}
