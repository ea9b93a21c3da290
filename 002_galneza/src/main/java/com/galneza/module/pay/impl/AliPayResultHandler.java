package com.galneza.module.pay.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.Map;

/**
 * Receives the Alipay SDK's answer that AliPayTask posts (MSG_ALIPAY_RESULT) and shows it: resultStatus 9000
 * is paid, anything else unpaid with the SDK's memo or status.
 */
class AliPayResultHandler extends Handler {
    final AliPayPresenter presenter;

    AliPayResultHandler(AliPayPresenter presenter) {
        super(Looper.getMainLooper());
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AliPayPresenter.MSG_ALIPAY_RESULT) {
            Map result = (Map) msg.obj;
            String status = String.valueOf(result.get("resultStatus"));
            String memo = (String) result.get("memo");
            if ("9000".equals(status)) {
                presenter.view.showError("支付成功");
            } else {
                presenter.view.showError("支付未完成：" + (TextUtils.isEmpty(memo) ? status : memo));
            }
        }
    }
}
