/*
 * Bound to the main looper, so handlePayResult runs on the UI thread even when the message is sent
 * from a worker thread; messages with any other what are ignored.
 */
package com.dordavex.gamebox.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程中处理支付宝的支付结果
 */
class PayHandler extends Handler {
    final PayActivity activity;

    PayHandler(PayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == AlipayPayRunnable.SDK_PAY_FLAG) {
            activity.handlePayResult((String) msg.obj);
        }
    }
}
