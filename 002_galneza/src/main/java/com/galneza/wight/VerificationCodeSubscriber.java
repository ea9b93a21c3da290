/*
 * RxJava subscriber for the send-code request that writes the outcome into the IdentifyDialog's
 * tip line: a sent notice on success, the server's message on a failed reply, and a fixed failure
 * text when the request errors.
 */
package com.galneza.wight;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.PhoneInfoData;
import com.galneza.utils.Logger;

import rx.Subscriber;

class VerificationCodeSubscriber extends Subscriber {

    final IdentifyDialog dialog;

    VerificationCodeSubscriber(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onResult(ApiResponse<PhoneInfoData> result) {
        if (result.isSuccess()) {
            dialog.toastView.setText("验证码已发送");
        } else {
            dialog.toastView.setText(result.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        Logger.debug("oniCompleted");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
        dialog.toastView.setText("获取验证码失败");
    }

    @Override
    public void onNext(Object result) {
        // The raw Subscriber receives Object, so each item is cast here; any other type would
        // throw ClassCastException.
        onResult((ApiResponse<PhoneInfoData>) result);
    }
}
