/*
 * Builds the signed request body. The params are copied into a TreeMap, so both the sign text and
 * the JSON follow key order.
 */
package com.galneza.net.http.security;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求的 data 字段：参数的 JSON，加上 "sign" = md5(按键排序的 k=v&... + key + salt)。
 */
public class RequestSigner {

    public static String sign(HashMap<String, Object> params, String key, String salt) {
        Map<String, Object> sorted = new TreeMap<>(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            // For example, {b=2, a=1} with key K and salt S signs a=1&b=2&KS; every pair,
            // including the last, ends with &.
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append(key).append(salt);
        sorted.put("sign", md5(text.toString()));
        return new Gson().toJson(sorted);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // %032x left-pads with zeros, so a digest that starts with a zero byte still gives 32
            // hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
