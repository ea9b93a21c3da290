/*
 * Handles platform-coin recharge. loadUser reads the current user and passes the order from the
 * arguments to presenter.loadPayItems. setupList then binds the option adapter to payItems and
 * fills in the account and service phone. The presenter answers through showPayItems, which
 * refills payItems and builds one amount button per value in the selected option's comma-separated
 * amounts. YeepayItemClickListener changes selectedIndex and rebuilds those buttons, and
 * YeepayChargeClickListener handles the charge button.
 */
package com.galneza.module.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.data.model.OrderInfo;
import com.galneza.module.BaseFragment2;
import com.galneza.module.pay.adapter.PayOptionAdapter;
import com.galneza.module.pay.contract.YeepayPresenter;
import com.galneza.module.pay.contract.YeepayView;
import com.galneza.module.pay.impl.YeepayPresenterImpl;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class YeepayChargeFragment extends BaseFragment2 implements YeepayView {
    TextView amountView;
    TextView productView;
    EditText numInput;
    EditText pwdInput;
    private HorizontalListView listView;
    PayOptionAdapter adapter;
    YeepayPresenter presenter;
    UserInfo user ;
    private TextView accountView;
    private TextView phoneView ;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    private RelativeLayout container;
    int amount;
    private Button chargeButton;
    List<OrderInfo> payItems = new ArrayList<>();
    /**
     * Index into payItems of the chosen option. showPayItems and YeepayItemClickListener use it to
     * pick whose amounts become buttons.
     */
    int selectedIndex = 0;
    public static final String ARG_ORDER = "YEEPAY";

    public YeepayChargeFragment() {
        new YeepayPresenterImpl(this);
    }

    public static YeepayChargeFragment newInstance(OrderInfo order) {
        YeepayChargeFragment f = new YeepayChargeFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        f.setArguments(args);

        return f;
    }

    /**
     * Null or empty input leaves the existing buttons in place; otherwise all of them are
     * replaced, so "10,50" becomes "10元" and "50元", each with a YeepayOptionClickListener for its
     * value. The radioButton field ends up holding the last button.
     */
    void buildRadioButtons(String[] moneys) {
        if (moneys != null && moneys.length > 0) {
            radioGroup.removeAllViews();
            RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            for (String money : moneys) {
                radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(ResUtils.getResId(getActivity(), "sjradio_btn", "layout"), null, false);
                radioButton.setText(money + "元");
                radioButton.setOnClickListener(new YeepayOptionClickListener(this,money));
                radioGroup.addView(radioButton, rp);
            }
        }

    }
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(ResUtils.getResId(getActivity(), "sjfrg_ptbcharge", "layout"), container, false);
        this.container = ((RelativeLayout) content.findViewById(ResUtils.getResId(getActivity(), "rl_container", "id")));
        radioGroup = (RadioGroup) content.findViewById(ResUtils.getResId(getActivity(), "groud", "id"));
        accountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_account", "id"));
        amountView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_amount", "id"));
        productView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_protuct", "id"));
        phoneView = (TextView) content.findViewById(ResUtils.getResId(getActivity(), "tv_phone", "id"));
        pwdInput = (EditText) content.findViewById(ResUtils.getResId(getActivity(), "et_pwd", "id"));
        numInput = (EditText) content.findViewById(ResUtils.getResId(getActivity(), "et_num", "id"));
        chargeButton = (Button)content.findViewById(ResUtils.getResId(getActivity(),"btn_charge","id"));
        chargeButton.setOnClickListener(new YeepayChargeClickListener(this));
        listView = new HorizontalListView(getActivity());
        this.container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return content;
    }

    @Override
    public void setPresenter(YeepayPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only shows a toast; unlike onLoadFailed, the fragment stays open.
     */
    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Null or empty lists are ignored. selectedIndex must be less than the new list size, because
     * it picks which item's amounts become buttons. The adapter wraps payItems itself, so its rows
     * follow the refill once it is notified.
     */
    @Override
    public void showPayItems(List<OrderInfo> items) {
        if (items != null && items.size() > 0) {
            this.payItems.clear();
            this.payItems.addAll(items);
            String[] moneys =items.get(selectedIndex).getAmounts().split(",");
            buildRadioButtons(moneys);
        }
    }

    @Override
    public String getTitle() {
        return "平台币充值";
    }

    @Override
    public void onLoadFailed(String message) {
        showToast(message);
        close();
    }

    /**
     * The order is read from the arguments that newInstance set and passed to the presenter as
     * read.
     */
    void loadUser() {
        this.user = UserManager.getInstance().getCurrentUser();
        OrderInfo order = getArguments().getParcelable(ARG_ORDER);
        presenter.loadPayItems(order);
    }

    /**
     * The account stays empty, with a login toast, when no user is logged in. The right action is
     * backed by YeepayInfoCallback.
     */
    void setupList() {
        adapter = new PayOptionAdapter(getActivity(), payItems);
        this.listView.setAdapter(adapter);
        listView.setOnItemClickListener(new YeepayItemClickListener(this));
        adapter.notifyDataSetChanged();

        String account = "";
        if (user != null && user.loggedIn) {
            account = user.userName;
        } else {
            showToast("请重新登录");
        }
        accountView.setText(account);
        phoneView.setText(AppConfig.servicePhone);

        setRightAction(new YeepayInfoCallback(this), "平台币说明");
    }
    /**
     * loadUser runs first so that setupList sees the user it read.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadUser();
        setupList();
    }
}
