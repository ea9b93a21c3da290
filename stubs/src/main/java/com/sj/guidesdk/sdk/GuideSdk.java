/*
 * Stand-in for the GuideSdk (a third-party user-guide SDK; no registry serves it).
 * Called members only: it shows nothing and keeps what init is given.
 */
package com.sj.guidesdk.sdk;

import android.content.Context;

public class GuideSdk {
    public static Context context;
    public static String appKey;
    public static String gameId;
    public static String channel;
    public static String appId;
    public static int mode;

    public static void init(Context context, String appKey, String gameId, String channel, String appId, int mode) {
        GuideSdk.context = context;
        GuideSdk.appKey = appKey;
        GuideSdk.gameId = gameId;
        GuideSdk.channel = channel;
        GuideSdk.appId = appId;
        GuideSdk.mode = mode;
    }
}
