/*
 * Stand-in for Tencent MTA's StatHybridHandler (statistics for web pages in a WebView; no registry
 * serves it). Called members only: it keeps the web settings it is given and changes nothing.
 */
package com.tencent.stat.hybrid;

import android.webkit.WebSettings;

public class StatHybridHandler {
    public static WebSettings webSettings;

    public static void initWebSettings(WebSettings settings) {
        webSettings = settings;
    }
}
