package com.galneza.module.pay.contract;

public interface AliPayView {
    void setPresenter(AliPayContract presenter);

    // An order string for the Alipay SDK, or the URL of a pay page
    void onPaymentResult(String result);

    void onLoadFailed(String message);

    void showError(String message);
}
