/*
 * Runs the recharge center. onActivityCreated reads the current user, builds the channel list and
 * price summary, then shows a loading dialog and asks the presenter to load channels for
 * paymentInfo. The presenter answers through showRecords, showPayPage, onLoadFailed, showError and
 * the two coupon callbacks, and each of these hides the loading dialog first. A channel tap
 * reaches dispatchPay through PayCenterItemClickListener, which opens another fragment or hands a
 * callback to execute. Coupons picked in CouponDialog come back through CouponSelectListener,
 * which updates the summary and paymentInfo.
 */
package com.galneza.module.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.data.model.OrderInfo;
import com.galneza.data.model.PayRecords;
import com.galneza.event.EventDispatcher;
import com.galneza.module.BaseFragment2;
import com.galneza.module.pay.adapter.PayCenterAdapter;
import com.galneza.module.pay.contract.PayCenterPresenter;
import com.galneza.module.pay.contract.PayCenterView;
import com.galneza.module.pay.impl.PaySdkPresenter;
import com.galneza.utils.Logger;
import com.galneza.utils.ResUtils;
import com.galneza.wight.DialogBuilder;
import com.galneza.wight.HorizontalListView;
import com.galneza.wight.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PayCenterFragment extends BaseFragment2 implements PayCenterView {
    private TextView accountView;
    TextView moreView;
    private TextView amountView;
    private TextView propView;
    private TextView promptView;
    private TextView absAmountView;

    private RelativeLayout container;
    private HorizontalListView listView;
    private PayCenterAdapter adapter;

    private LoadingDialog loadingDialog;

    PayCenterPresenter presenter;

    /**
     * The adapter built in buildList wraps this same list, so showRecords refills it in place
     * instead of replacing it.
     */
    List<OrderInfo> items = new ArrayList<>();

    com.galneza.user.UserInfo user;
    /**
     * Starts as an empty PayRecords, and onCouponsLoaded replaces it with the loaded records.
     */
    PayRecords payRecords = new PayRecords();
    /**
     * Key handed to CouponDialog. It is set in onCouponsLoaded, or from the message in
     * onCouponFailed when the id is 0.
     */
    private String lastCouponKey;

    public PayCenterFragment() {
        new PaySdkPresenter(this);
    }


    /**
     * A null item is ignored. The channel string picks the route, so "otherpay2" goes to
     * OtherPayCallback. "49app" splits further on the sub-type, and a sub-type other than "give"
     * or "platform" does nothing. An unknown channel only toasts the item name.
     */
    void dispatchPay(OrderInfo item) {
        if (item != null) {
            if ("alipay".equals(item.getChannel())) {
                startFragment(AlipayChargeFragment.newInstance(item),true);
            } else if ("yeepay".equals(item.getChannel())) {
                execute(new YeepayCallback(this, item));
            } else if ("19pay".equals(item.getChannel())) {
                execute(new Pay19Callback(this, item));
            } else if ("49app".equals(item.getChannel())) {
                if ("give".equals(item.getSubType())) {
                    execute(new GivePayCallback(this,item));
                } else if ("platform".equals(item.getSubType())) {
                    startFragment(PlatformPayFragment.newInstance(item), true);
                }
            } else if ("wechat".equals(item.getChannel())) {
                execute(new WechatPayCallback(this,item));
            } else if ("mo9".equals(item.getChannel())) {
                execute(new Mo9PayCallback(this,item));
            }else if ("otherpay".equals(item.getChannel())||"otherpay1".equals(item.getChannel())||"otherpay2".equals(item.getChannel())||"otherpay3".equals(item.getChannel())) {
                execute(new OtherPayCallback(this,item));
            } else {
                showToast(item.getName());
            }
        }
    }
    /**
     * The payable amount is paymentInfo's amount minus couponMoney, so 50 minus 5 shows "45.0".
     * Callers pass 0 when no coupon is chosen.
     */
    void showSummary(String account, float couponMoney) {
        float absAmount = paymentInfo.getAmount() - couponMoney;
        accountView.setText(account);
        amountView.setText(paymentInfo.getAmount() + "元");
        propView.setText(paymentInfo.getProductname());
        absAmountView.setText(absAmount + "");
    }
    /**
     * One dialog is built and reused, so the title only takes effect the first time. showRecords,
     * showPayPage, onLoadFailed, showError and the coupon callbacks hide it.
     */
    final void showLoading(String title) {
        if (loadingDialog == null) {
            loadingDialog = new DialogBuilder(getActivity())
                    .setCancelable(false)
                    .setMessage(title)
                    .setTheme(ResUtils.getResId(getActivity(), "Sj_MyDialog", "style"))
                    .setCancelCallback(new PayCenterCancelCallback(this))
                    .build();
            loadingDialog.show();
        } else
            loadingDialog.show();
    }
    /**
     * Resets the global AppConfig pay type and flag to their defaults before loading, so values
     * from an earlier payment do not carry over. The loading dialog stays up until a presenter
     * callback hides it.
     */
    private void startRecharge() {
        AppConfig.payType = AppConfig.defaultPayType;
        AppConfig.payFlag = AppConfig.defaultPayFlag;
        //显示正在加载
       showLoading("正在加载...");
        //加载充值渠道
       presenter.loadPayInfo(getActivity(), paymentInfo);
    }

    /**
     * Reads the coupons from the current payRecords and the current lastCouponKey, so callers must
     * store both before calling this.
     */
    final void showCouponDialog() {
        Logger.debug(payRecords);
        CouponDialog.show(
                paymentInfo,
                payRecords.getCoupons(),
                lastCouponKey,
                getFragmentManager(),
                new CouponSelectListener(this));
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(ResUtils.getResId(getActivity(), "sjfrg_paycenter", "layout"), container, false);
        accountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_account", "id"));
        moreView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "btnTv_more", "id"));
        amountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_amount", "id"));
        propView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_prop", "id"));
        promptView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_prompt", "id"));
        absAmountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_absamount", "id"));

        this.container = (RelativeLayout) content.findViewById(ResUtils.getResId(getActivity(), "rl_container", "id"));
        // The list view is created in code to fill rl_container. Its adapter is only attached
        // later, in buildList.
        listView = new HorizontalListView(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(listView, params);
        return content;
    }

    /**
     * The records and key are stored before the dialog opens so it sees the new coupons.
     * AppConfig.coupons is then cleared and refilled with the same coupons.
     */
    @Override
    public void onCouponsLoaded(PayRecords payRecords, String couponKey) {
        Logger.info(payRecords);
        hideLoading();
        this.payRecords = payRecords;
        lastCouponKey = couponKey;
        showCouponDialog();
        AppConfig.coupons.clear();
        AppConfig.coupons.addAll(payRecords.getCoupons());
    }

    @Override
    public void setPresenter(PayCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        hideLoading();
        showToast(message);
        close();
    }

    /**
     * With id 0 the message is kept as the coupon key, and the dialog still opens with the coupons
     * held so far, together with a generic failure toast. Any other id only toasts the message.
     */
    @Override
    public void onCouponFailed(String message, int id) {
        hideLoading();
        switch (id) {
            case 0:
                lastCouponKey = message;
                showCouponDialog();
                showToast("没有代金券或加载代金券失败...");
                break;
            default:
                showToast(message);
                break;
        }

    }

    /**
     * Needs the adapter from buildList, since it is notified after the shared list is refilled.
     * The bulletin is rendered as HTML, and an empty one leaves the prompt unchanged.
     */
    @Override
    public void showRecords(String bulletin, List<OrderInfo> items) {
        hideLoading();
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(bulletin)) {
            promptView.setText(Html.fromHtml(bulletin));
        }
    }

    /**
     * Opens OrderBuilder with no order, 2 and the given URL.
     */
    @Override
    public void showPayPage(String url) {
        hideLoading();
        startFragment(OrderBuilder.newInstance(null, 2, url), true);
    }

    @Override
    public String getTitle() {
        return "充值中心";
    }

    @Override
    public void onLoadFailed(String message) {
        hideLoading();
        showToast(message);
        close();
    }
    @Override
    protected void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Creates the adapter that showRecords refreshes, so it must run before any records arrive.
     * Without a logged-in user the account shows empty and a login toast appears.
     */
    void buildList() {
        adapter = new PayCenterAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PayCenterItemClickListener(this));

        String account = "";
                if (user != null && user.loggedIn) {
            account = user.userName;
        } else
            showToast("请重新登录");

        //已选优惠券
        if (paymentInfo.getCoupon() != null) {
            showSummary(account, paymentInfo.getCoupon().getMoney());
            moreView.setText("已选择：" + paymentInfo.getCoupon().getName() + " 代金券");
        } else {
            showSummary(account, 0);
        }
        setRightAction(new PayRecordsCallback(this), "充值记录");
        // When coupons are enabled, this prompt replaces any selected-coupon text set above, and a
        // tap goes through CouponUseClickListener.
        if (AppConfig.couponEnabled) {
            moreView.setText("点击使用代金券，获取更多优惠");
            moreView.setOnClickListener(new CouponUseClickListener(this));
        }
    }

    /**
     * The order of calls matters. The user must be read before buildList shows the account, and
     * buildList must create the adapter before startRecharge can lead to showRecords.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = com.galneza.user.UserManager.getInstance().getCurrentUser();
        buildList();
        startRecharge();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment closes only when the request code and the result code are both 49001, and
        // an event is then sent after a 500 ms delay.
        if (requestCode == 49001 && resultCode == 49001) {
            close();
            //延时0.5秒执行
            EventDispatcher.getInstance().sendDelayed(3, "切换账号", 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

}
