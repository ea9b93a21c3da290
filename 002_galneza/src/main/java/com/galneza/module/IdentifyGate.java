/*
 * Gates a stored Runnable behind an IdentifyDialog: success dismisses the dialog and then runs it,
 * while close only dismisses, so it does not run.
 */
package com.galneza.module;

import com.galneza.wight.IdentifyCallback;
import com.galneza.wight.IdentifyDialog;

/**
 * 认证框的结果：成功后关框并执行等着的操作，关闭则放弃。
 */
class IdentifyGate implements IdentifyCallback {
    final Runnable callback;

    IdentifyGate(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(IdentifyDialog dialog) {
        dialog.dismiss();
        callback.run();
    }

    @Override
    public void onClose(IdentifyDialog dialog) {
        dialog.dismiss();
    }
}
