/*
 * Runs Alipay's PayTask with the order string and posts the raw result string to PayActivity's
 * handler as an SDK_PAY_FLAG message.
 */
package com.dordavex.gamebox.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 子线程中调用支付宝支付，结果交给PayActivity.handler
 */
class AlipayPayRunnable implements Runnable {
    static final int SDK_PAY_FLAG = 1;

    final PayActivity activity;
    final String payInfo;

    AlipayPayRunnable(PayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // The result comes back from pay only when the payment flow ends; the handler then carries
        // it to the activity.
        String result = new PayTask(activity).pay(payInfo);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
