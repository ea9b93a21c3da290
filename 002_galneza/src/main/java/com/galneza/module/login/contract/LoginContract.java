/*
 * Login presenter: start and stop bracket its work, and login sends a LoginInfo with a username
 * and password.
 */
package com.galneza.module.login.contract;

import android.content.Context;

import com.galneza.user.LoginInfo;

public interface LoginContract {
    void start();

    void login(Context context, LoginInfo loginInfo, String username, String password);

    void stop();
}
