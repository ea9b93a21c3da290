package com.galneza.module.recharge;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneza.module.BaseFragment2;

/**
 * Shown when the chosen coupon covers the whole amount: nothing is left to pay, the order waits for
 * the server.
 */
public class PendingOrder extends BaseFragment2 {

    public static PendingOrder newInstance() {
        return new PendingOrder();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setPadding(40, 80, 40, 80);
        text.setText(paymentInfo.getProductname() + " 已由代金券 " + paymentInfo.getCoupon().getName() + " 全额抵扣，订单处理中");
        return text;
    }

    @Override
    public String getTitle() {
        return "订单处理中";
    }
}
