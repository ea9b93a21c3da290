/*
 * Frames each SDK page. onCreateView inflates sjfrg_base, sets the title from getTitle(), wires
 * the back button and a right-hand button, and places the subclass's createView result inside
 * sj_fl_content. The page shares paymentInfo with the hosting SdkActivity, taking it in onCreate
 * and writing it back in updatePaymentInfo. execute() puts an IdentifyDialog in front of an action
 * when Constants asks for a bound phone or a real name. close() steps back one page or ends the
 * activity.
 */
package com.galneza.module;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.utils.ResUtils;
import com.galneza.wight.IdentifyDialog;

/**
 * 带标题栏（返回、标题、右侧按钮）的页面，内容由 createView 给出。
 */
public abstract class BaseFragment2 extends BaseFragment implements View.OnClickListener {
    public PaymentInfo paymentInfo;
    private TextView rightView;
    private Runnable rightAction;

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract String getTitle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; a later change on the activity is not seen here unless the field
        // is assigned again.
        paymentInfo = ((SdkActivity) getActivity()).paymentInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutId(getActivity(), "sjfrg_base"), container, false);
        ((TextView) view.findViewById(ResUtils.getId(getActivity(), "sj_tv_title"))).setText(getTitle());
        view.findViewById(ResUtils.getId(getActivity(), "sj_btn_back")).setOnClickListener(this);
        // rightView exists only after this method runs, so setRightAction must not be called
        // before the view is created.
        rightView = (TextView) view.findViewById(ResUtils.getId(getActivity(), "sj_tv_right"));
        rightView.setOnClickListener(this);
        ViewGroup content = (ViewGroup) view.findViewById(ResUtils.getId(getActivity(), "sj_fl_content"));
        content.addView(createView(inflater, content, savedInstanceState));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getId(getActivity(), "sj_btn_back")) {
            onBackPressed();
        } else if (v.getId() == ResUtils.getId(getActivity(), "sj_tv_right") && rightAction != null) {
            rightAction.run();
        }
    }

    /**
     * Subclasses can override this to change what the back button does; by default it closes the
     * page.
     */
    protected void onBackPressed() {
        close();
    }

    public void setRightAction(Runnable callback, String text) {
        rightAction = callback;
        rightView.setText(text);
        rightView.setVisibility(View.VISIBLE);
    }

    public void startFragment(Fragment fragment, boolean addToBackStack) {
        showFragment(fragment, addToBackStack);
    }

    // 回到上一页；没有上一页就关闭 SDK 界面
    public void close() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void updatePaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        ((SdkActivity) getActivity()).paymentInfo = paymentInfo;
    }

    // 需要绑定手机或实名时先弹认证框，认证成功后再执行
    public void execute(Runnable callback) {
        if (Constants.needRealName || Constants.needBindPhone) {
            // needBindPhone alone gives mode 1, both flags give 0, and needRealName alone gives 2.
            int mode = !Constants.needRealName ? 1 : Constants.needBindPhone ? 0 : 2;
            IdentifyDialog dialog = new IdentifyDialog(getActivity(), mode);
            // The callback is handed to the dialog through IdentifyGate instead of running here.
            dialog.setCallback(new IdentifyGate(callback));
            dialog.show();
        } else {
            callback.run();
        }
    }

    public void showExitDialog(String message) {
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", new ExitConfirmListener(this))
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Confirm handler that closes the page through close(), either stepping back or finishing the
     * activity.
     */
    static class ExitConfirmListener implements DialogInterface.OnClickListener {
        final BaseFragment2 fragment;

        ExitConfirmListener(BaseFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            fragment.close();
        }
    }
}
