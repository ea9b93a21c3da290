/*
 * Lazily created singleton whose code table is filled once in the private constructor and only
 * read afterwards.
 */
package com.galneza.net;

import android.util.SparseArray;

/**
 * 接口编号对应的服务名，请求发往 baseUrl + "sdk/" + 服务名。
 */
public class ApiCodeProvider {
    private static ApiCodeProvider instance;
    private final SparseArray<String> codes = new SparseArray<>();

    private ApiCodeProvider() {
        codes.put(2, "user.login");
        codes.put(3, "phone.login");
        codes.put(4, "phone.register");
        codes.put(5, "phone.sms");
        codes.put(6, "account.login");
        codes.put(7, "account.query");
        codes.put(8, "account.register");
        codes.put(10, "pay.create_order");
        codes.put(12, "pay.alipay_order");
        codes.put(19, "pay.platform_order");
        codes.put(22, "user.real_name");
        codes.put(24, "user.bind_phone");
        codes.put(25, "user.bind_sms");
        codes.put(26, "pay.account");
    }

    /**
     * Synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized ApiCodeProvider getInstance() {
        if (instance == null) {
            instance = new ApiCodeProvider();
        }
        return instance;
    }

    /**
     * SparseArray.get returns null for codes not in the table, such as 1 or 9, so callers must
     * check before building a path.
     */
    public String getCode(int index) {
        return codes.get(index);
    }
}
