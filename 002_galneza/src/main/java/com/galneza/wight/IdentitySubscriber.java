/*
 * Handles the real-name verification result for IdentifyDialog on the main thread. On success it
 * clears Constants.needRealName and reports to the dialog's callback. A failed result or an error
 * opens the dialog's retry prompt.
 */
package com.galneza.wight;

import android.widget.Toast;

import com.galneza.config.Constants;
import com.galneza.net.model.VerifyResult;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;

import rx.Subscriber;

class IdentitySubscriber extends Subscriber {

    final IdentifyDialog dialog;

    IdentitySubscriber(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A failed result may carry data saying that payment needs real-name verification. Only then
     * is Constants.realNameRequiredForPay set, to true, and a toast shown before the retry prompt.
     */
    public void onResult(ApiResponse<VerifyResult> result) {
        if (result.isSuccess()) {
            Constants.needRealName = false;
            dialog.callback.onSuccess(dialog);
        } else {
            if (result.getData() != null && result.getData().isRealNameRequired()) {
                Constants.realNameRequiredForPay = result.getData().isRealNameRequired();
                Toast.makeText(this.dialog.getContext(), "需要实名制才能充值支付", Toast.LENGTH_SHORT).show();
            }
            this.dialog.showRetryDialog();
        }
    }

    @Override
    public void onCompleted() {
        Logger.debug("oniCompleted");
        // Runs only when a stream ends without error, so this event is pushed after successful and
        // failed results alike, but not after errors.
        PVStatistics.getInstance().push("dialog_name_verified");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
        this.dialog.showRetryDialog();
    }

    @Override
    public void onNext(Object result) {
        // Subscriber is raw, so the item is cast here. RxJava's subscribe wrapper routes an
        // exception thrown here, such as a ClassCastException, to onError.
        onResult((ApiResponse<VerifyResult>) result);
    }
}
