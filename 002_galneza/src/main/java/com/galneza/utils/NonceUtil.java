package com.galneza.utils;

import java.util.UUID;

public class NonceUtil {

    // 每个请求一个随机串
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    public static int toNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
