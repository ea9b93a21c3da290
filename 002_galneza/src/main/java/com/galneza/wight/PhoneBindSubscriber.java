/*
 * Handles the phone-binding result for IdentifyDialog on the main thread. On success it clears
 * Constants.needBindPhone and reports to the dialog's callback. A failure puts the server's
 * message, or a fixed text on error, into the dialog's status line.
 */
package com.galneza.wight;

import com.galneza.config.Constants;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;
import com.galneza.utils.PVStatistics;

import rx.Subscriber;

class PhoneBindSubscriber extends Subscriber {

    final IdentifyDialog dialog;

    PhoneBindSubscriber(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    public void onResult(ApiResponse<String> result) {
        Logger.debug(result.toString());
        if (result.isSuccess()) {
            Constants.needBindPhone = false;
            dialog.callback.onSuccess(dialog);
        } else {
            // The dialog stays open so the number or code can be corrected, and the server text is
            // shown as it came.
            dialog.toastView.setText(result.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        Logger.debug("oniCompleted");
        // Pushed after any stream that completes, whatever its result, but not after onError.
        PVStatistics.getInstance().push("dialog_phone_binding");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error(throwable);
        dialog.toastView.setText("绑定手机失败");
    }

    @Override
    public void onNext(Object result) {
        onResult((ApiResponse<String>) result);
    }
}
