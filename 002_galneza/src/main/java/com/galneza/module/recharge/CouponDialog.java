/*
 * Shows the payment's coupons in a ListView inside an AlertDialog, with a title that gives the
 * order amount or says no coupon is available. The static show fills the fields of a new instance
 * and displays it under the tag "coupon". Taps go to a CouponItemClickListener built with this
 * dialog.
 */
package com.galneza.module.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galneza.common.PaymentInfo;
import com.galneza.data.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons for the payment; a tap is checked by CouponValidator before it reaches the
 * callback.
 */
public class CouponDialog extends DialogFragment {
    PaymentInfo paymentInfo;
    /**
     * This starts as an empty list, so onCreateDialog never iterates a null list when show was not
     * used.
     */
    List<Coupon> coupons = new ArrayList<>();
    String lastCouponKey;
    CouponSelectCallback couponCallback;

    static CouponDialog show(PaymentInfo paymentInfo, List<Coupon> coupons, String lastCouponKey,
                             FragmentManager fragmentManager, CouponSelectCallback couponCallback) {
        CouponDialog dialog = new CouponDialog();
        dialog.paymentInfo = paymentInfo;
        dialog.coupons = coupons;
        dialog.lastCouponKey = lastCouponKey;
        dialog.couponCallback = couponCallback;
        dialog.show(fragmentManager, "coupon");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        for (Coupon coupon : coupons) {
            // Each label is the name, two spaces, the money and 元, so name A with money 10 reads
            // "A  10元".
            names.add(coupon.getName() + "  " + coupon.getMoney() + "元");
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new CouponItemClickListener(this));
        // paymentInfo is read only when coupons is not empty. The cancel button has no listener
        // and simply closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(coupons.isEmpty() ? "暂无可用代金券" : "选择代金券（订单 " + paymentInfo.getAmount() + "元）")
                .setView(listView)
                .setNegativeButton("取消", null)
                .create();
    }
}
