package com.galneza.utils;

/**
 * 页面统计：记下打开过的页面名。
 */
public class PVStatistics {
    private static PVStatistics instance;

    public static synchronized PVStatistics getInstance() {
        if (instance == null) {
            instance = new PVStatistics();
        }
        return instance;
    }

    public void push(String page) {
        Logger.debug("pv:" + page);
    }
}
