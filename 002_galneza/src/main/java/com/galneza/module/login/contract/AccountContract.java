/*
 * Presenter of the account screen: start and stop bracket its work, and it queries accounts and
 * logs in or registers with credentials.
 */
package com.galneza.module.login.contract;

import android.content.Context;

public interface AccountContract {
    void start();

    void queryAccount(Context context, String account);

    void loginAccount(Context context, String account, String password);

    void registerAccount(Context context, String account, String password, String phone, String imei);

    void stop();
}
