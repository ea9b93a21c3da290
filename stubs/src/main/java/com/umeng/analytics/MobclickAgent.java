/*
 * Stand-in for Umeng's MobclickAgent (usage statistics SDK; no registry serves it).
 * Called members only. It reports nothing: it keeps the session setting and the page that is
 * in front (set on resume, cleared on pause).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static long sessionContinueMillis;
    public static Context resumed;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
