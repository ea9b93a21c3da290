/*
 * Splits a raw Alipay result string on semicolons and keeps the brace contents of its resultStatus
 * and result parts; memo and any other parts are dropped.
 */
package com.dordavex.gamebox.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果，原文形如 resultStatus={9000};memo={...};result={...}，取其中的状态码和结果
 */
public class PayResult {
    public String resultStatus;
    public String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // This test must come first, because "resultStatus" also starts with "result" and
            // would otherwise land in the result field.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text after "key={" up to the item's last "}"; for example, resultStatus={9000}
        // gives 9000.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }
}
