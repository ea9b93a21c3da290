/*
 * Runs one Alipay payment off the main thread. payV2 blocks until the flow ends, and its result
 * map is then wrapped in a Message with what set to MSG_ALIPAY_RESULT and sent to the presenter's
 * handler.
 */
package com.galneza.module.pay.impl;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AliPayTask implements Runnable {
    final AliPayPresenter presenter;
    final Activity activity;
    final String orderInfo;

    AliPayTask(AliPayPresenter presenter, Activity activity, String orderInfo) {
        this.presenter = presenter;
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    public void run() {
        Map result = new PayTask(activity).payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = AliPayPresenter.MSG_ALIPAY_RESULT;
        msg.obj = result;
        presenter.handler.sendMessage(msg);
    }
}
