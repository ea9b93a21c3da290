/*
 * Stand-in for Tencent MTA's StatService (mobile statistics SDK; no registry serves it).
 * Called members only. It reports nothing anywhere: it keeps what it is given.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

public class StatService {
    public static Context context;
    public static Application lifecycleApplication;
    public static String appKey;
    public static String sdkVersion;

    public static void setContext(Application application) {
        context = application;
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
        lifecycleApplication = application;
    }

    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        StatService.appKey = appKey;
        StatService.sdkVersion = sdkVersion;
        return true;
    }
}
