/*
 * Stand-in for the Alipay SDK's PayTask (billing; the SDK is served by no registry here).
 * It pays nothing: every order it is given answers unpaid (resultStatus 6001, the user left the
 * pay page). It keeps the last order string it was given. Used by the app's AlipayManager and
 * PayActivity (pay) and by the SDK's AliPayTask (payV2).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static final String UNPAID_MEMO = "用户中途取消";

    /** The last order string given to pay or payV2. */
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    /** The result string form: resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        return "resultStatus={" + UNPAID + "};memo={" + UNPAID_MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("memo", UNPAID_MEMO);
        result.put("result", "");
        return result;
    }
}
