package com.galneza.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the number of the coupon in use; "更换代金券" runs the change callback.
 */
public class CouponSelectDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final Runnable changeCallback;

    public CouponSelectDialog(Context context, int couponNumber, Runnable changeCallback) {
        super(context);
        this.changeCallback = changeCallback;
        setTitle("代金券");
        setMessage("当前使用的代金券编号：" + couponNumber);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "更换代金券", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_NEGATIVE) {
            changeCallback.run();
        }
    }
}
