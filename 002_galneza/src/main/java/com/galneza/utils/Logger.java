package com.galneza.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "galneza";

    public static void info(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
