package com.galneza.utils;

public class AppIdUtils {

    // "appbox_123" 渠道里带的应用号：前缀之后的部分
    public static String extractAppId(String channel) {
        return channel.substring(channel.indexOf('_') + 1);
    }
}
