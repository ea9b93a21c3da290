/*
 * Confirms an Alipay order before payment. loadOrder reads back the order passed through
 * newInstance, fills the account, amount, product and service-phone views, and adds one row per
 * sub-item to the radio group. A row tap goes through AlipayItemClickListener to selectPayItem or
 * queryOrderStatus, and each of those hands a callback to execute. The presenter answers through
 * onPaymentResult, which either opens OrderBuilder with a URL or passes the result to
 * presenter.startAliPay. The view fields are only assigned in createView, so every method that
 * writes to them needs createView to have run first.
 */
package com.galneza.module.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.config.Constants;
import com.galneza.data.model.OrderInfo;
import com.galneza.module.BaseFragment2;
import com.galneza.module.pay.contract.AliPayContract;
import com.galneza.module.pay.contract.AliPayView;
import com.galneza.module.pay.impl.AliPayPresenter;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.NonceUtil;
import com.galneza.utils.ResUtils;
import com.galneza.wight.CouponSelectDialog;
import com.galneza.wight.DialogBuilder;
import com.galneza.wight.LoadingDialog;

import java.util.List;

public class AlipayChargeFragment extends BaseFragment2 implements AliPayView {
    private RadioGroup payGroup;
    private TextView accountView;
    private TextView amountView;
    private TextView propView;
    private TextView absAmountView;
    private Button payButton;
    private TextView telephoneView;
    private OrderInfo order;
    private TextView couponView;
    /**
     * Bundle key under which newInstance stores the order and loadOrder reads it back.
     */
    public static final String ARG_ORDER = "alipay";

    AliPayContract presenter;

    LoadingDialog loadingDialog;

    /**
     * Creates an AliPayPresenter with this view but keeps no reference to it; the presenter field
     * is only assigned in setPresenter.
     */
    public AlipayChargeFragment() {
        new AliPayPresenter(this);
    }

    public static AlipayChargeFragment newInstance(OrderInfo order) {
        AlipayChargeFragment f = new AlipayChargeFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        f.setArguments(args);

        return f;
    }
    /**
     * The amount gets a "元" suffix and the real amount is shown as the plain float string, so 30f
     * and 25f display as "30.0元" and "25.0".
     */
    private void fillSummary(String account, float amount, String propName, float realAmount) {
        accountView.setText(account);
        amountView.setText(amount + "元");
        propView.setText(propName);
        absAmountView.setText("" + realAmount);
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(ResUtils.getResId(getActivity(), "sjfrg_order_alipay", "layout"), container, false);
        accountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_account", "id"));
        amountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_amount", "id"));
        propView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_prop", "id"));
        telephoneView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_telephone", "id"));
        couponView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "btnTv_coupon", "id"));
        absAmountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_absamount", "id"));
        payButton = (Button) content.findViewById(ResUtils.getResId(getActivity(), "btn_payment", "id"));
        payGroup = (RadioGroup) content.findViewById(ResUtils.getResId(getActivity(), "groud", "id"));

        payButton.setOnClickListener(this);
        couponView.setOnClickListener(this);
        return content;
    }

    @Override
    public void setPresenter(AliPayContract presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showError(String message) {
        showToast(message);
        close();
    }

    /**
     * Rows are appended to payGroup and existing rows are kept, so a second call adds duplicates.
     * Each row is tagged with its item id and gets its own AlipayItemClickListener bound to that
     * item. An empty list adds nothing.
     */
    public void showPayItems(List<OrderInfo> payItems) {
        RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        for (OrderInfo item : payItems) {
            View layout = LayoutInflater.from(getActivity()).inflate(ResUtils.getResId(getActivity(), "sjpayalipayitem", "layout"), null, false);
            RelativeLayout row = (RelativeLayout) layout.findViewById(ResUtils.getResId(getActivity(), "sjpay_alipay_item", "id"));
            row.setTag(item.getId());
            TextView nameView = (TextView) layout.findViewById(ResUtils.getResId(getActivity(), "sjpay_alipay_text", "id"));
            nameView.setText(item.getName());
            row.setOnClickListener(new AlipayItemClickListener(this, item));
            payGroup.addView(layout, rp);
        }
    }

    void selectPayItem(OrderInfo item) {
        execute(new AlipayPayCallback(this,item));
    }
    final void queryOrderStatus() {
        execute(new AlipayQueryCallback(this));
    }
    /**
     * Stops at the first item whose pay code equals "AlipayQuick", then shows the loading dialog
     * and starts the status query. With no such item nothing happens.
     */
    private void checkQuickPay(List<OrderInfo> payItems) {
        for (int i = 0; i < payItems.size(); i++) {
            if ("AlipayQuick".equals(payItems.get(i).getPayCode())) {
                showLoading("正在加载数据...");
                queryOrderStatus();
                break;
            }
        }
    }
    /**
     * The dialog is built once with the first title, and later calls only show it again, so their
     * titles are ignored. Its cancel callback is an AlipayLoadingCallback.
     */
    final void showLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = new DialogBuilder(getActivity())
                    .setCancelable(false)
                    .setMessage(title)
                    .setTheme(ResUtils.getResId(getActivity(), "Sj_MyDialog", "style"))
                    .setCancelCallback(new AlipayLoadingCallback(this))
                    .build();
            loadingDialog.show();
        } else
            loadingDialog.show();
    }
    /**
     * Dismisses only when the dialog exists and is showing, so it can be called before any dialog
     * was built.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }
    @Override
    public String getTitle() {
        return "确认订单";
    }

    @Override
    public void onLoadFailed(String message) {
        showToast(message);
        close();
    }

    /**
     * The loading dialog is hidden first in both branches. NonceUtil.isUrl picks the route: a URL
     * result opens OrderBuilder with this order, 1 and that URL, and any other string goes to
     * presenter.startAliPay with the activity.
     */
    @Override
    public void onPaymentResult(String result) {
        hideLoading();

        if (NonceUtil.isUrl(result)) {
            startFragment(OrderBuilder.newInstance(order, 1, result), true);
        } else {
            presenter.startAliPay(getActivity(), result);
        }
    }
    /**
     * Shows the exit confirmation only when paymentInfo's app id equals Constants.platformAppId by
     * ==; otherwise the default back handling runs.
     */
    @Override
    protected void onBackPressed() {
        if (Constants.platformAppId == paymentInfo.getAppId()) {
            showExitDialog("交易未完成,确认退出？");
        } else
            super.onBackPressed();
    }
    /**
     * Without a logged-in user the account stays empty and a toast asks for a new login, but the
     * rest still loads. The real amount subtracts the coupon money, so an amount of 30 with a 10
     * coupon shows 20.0.
     */
    private void loadOrder() {
        String account = "";
        UserInfo user = UserManager.getInstance().getCurrentUser();
        if (user != null && user.loggedIn) {
            account = user.userName;
        } else {
            showToast("请重新登录");
        }

        float realAmount = paymentInfo.getAmount();
        if (paymentInfo.getCoupon() != null)
            realAmount = paymentInfo.getAmount() - paymentInfo.getCoupon().getMoney();

        fillSummary(account, paymentInfo.getAmount(), paymentInfo.getProductname(), realAmount);
        accountView.setText(account);
        amountView.setText(paymentInfo.getAmount() + "元");
        propView.setText(paymentInfo.getProductname());
        //客服电话
        telephoneView.setText(AppConfig.servicePhone);
        if (paymentInfo.getCoupon() != null) {
            couponView.setText("已选 " + paymentInfo.getCoupon().getName() + " 优惠券");
        }
        // A missing order argument only shows a toast, and the payment rows stay empty.
        order = getArguments().getParcelable(ARG_ORDER);
        if (order != null) {
            showPayItems(order.getSubItems());
        } else {
            showToast("加载数据失败...");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The payment button only shows a toast asking for a payment method, because payment starts
     * from a row tap. The coupon view opens a CouponSelectDialog only when a coupon is already
     * chosen; the dialog gets that coupon's code converted by NonceUtil.toNumber and answers
     * through AlipayCouponCallback. Any other id falls through to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.getResId(getActivity(), "btn_payment", "id")) {
            showToast("请选择支付方式");
        } else if (id == ResUtils.getId(getActivity(), "btnTv_coupon")) {
            if (paymentInfo.getCoupon() != null) {
                showToast("已选择优惠券：" + paymentInfo.getCoupon().getName());

                CouponSelectDialog dialog = new CouponSelectDialog(getActivity(),
                        NonceUtil.toNumber(paymentInfo.getCoupon().getCode()),
                        new AlipayCouponCallback(this));
                dialog.show();
            }
        } else
            super.onClick(v);
    }

    /**
     * The loading dialog is dismissed before the base teardown, and the presenter is unsubscribed
     * after it.
     */
    @Override
    public void onDestroy() {
        hideLoading();
        super.onDestroy();
        presenter.unsubscribe();
    }
}
