/*
 * Handles messages for LoginFragment. Message 102 logs in with the fragment's held credentials
 * only when both are non-empty, RESET_TAP_MESSAGE clears the version-tap counter, and other ids
 * are ignored.
 */
package com.galneza.module.login;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {
    final LoginFragment fragment;

    LoginHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                if (!"".equals(fragment.username) && !"".equals(fragment.password)) {
                    fragment.doLogin(fragment.username, fragment.password);
                }
                break;
            case LoginFragment.RESET_TAP_MESSAGE:
                fragment.lastTapTime = 0;
                fragment.tapCount = 0;
                break;
            default:
        }
    }
}
