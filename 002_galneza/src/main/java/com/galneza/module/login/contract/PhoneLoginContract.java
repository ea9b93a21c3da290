/*
 * Phone presenter: it asks for an SMS code, then logs in or registers with phone and code; stop
 * and cancelRequest end its work.
 */
package com.galneza.module.login.contract;

import android.content.Context;

public interface PhoneLoginContract {
    void start();

    void requestSmsCode(Context context, String phone);

    void loginByPhone(Context context, String phone, String code);

    void registerByPhone(Context context, String phone, String smsCode);

    void stop();

    void cancelRequest();
}
