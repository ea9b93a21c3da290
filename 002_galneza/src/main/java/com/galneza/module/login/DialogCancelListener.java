/*
 * Ties cancelling the login progress dialog to the fragment's presenter, whose stop is called;
 * nothing else in the fragment changes.
 */
package com.galneza.module.login;

import android.content.DialogInterface;

/**
 * 取消登录等待框时停止登录请求。
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final LoginFragment fragment;

    DialogCancelListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.presenter.stop();
    }
}
