/*
 * Alert button handler that passes the IdentifyDialog to its callback's onClose, and does nothing
 * when no callback is set.
 */
package com.galneza.wight;

import android.content.DialogInterface;

/**
 * 实名失败后不再重填：按关闭处理。
 */
class RetryCancelListener implements DialogInterface.OnClickListener {
    final IdentifyDialog dialog;

    RetryCancelListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface alert, int which) {
        if (dialog.callback != null) {
            dialog.callback.onClose(dialog);
        }
    }
}
