/*
 * Stand-in for Tencent MTA's StatConfig (mobile statistics settings; no registry serves it).
 * Called members only: it keeps the settings it is given.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    public static String installChannel;
    public static boolean debugEnable;
    public static boolean autoExceptionCaught;
    public static StatReportStrategy statSendStrategy;

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }
}
