package com.galneza.utils;

import java.util.regex.Pattern;

public class PhoneUtils {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    // 11 位大陆手机号
    public static boolean isValidPhone(String phone) {
        return PHONE.matcher(phone).matches();
    }
}
