/*
 * Alert button handler that only rewrites the IdentifyDialog's tip line; the dialog stays open
 * with its fields unchanged.
 */
package com.galneza.wight;

import android.content.DialogInterface;

/**
 * 实名失败后选择重填：认证框留着，提示改为重填。
 */
class RetryConfirmListener implements DialogInterface.OnClickListener {
    final IdentifyDialog dialog;

    RetryConfirmListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface alert, int which) {
        dialog.toastView.setText("请重新填写");
    }
}
