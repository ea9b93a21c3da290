/*
 * Phone screen view: it receives its presenter, the sent SMS code, the results of a login or
 * registration, and errors.
 */
package com.galneza.module.login.contract;

public interface PhoneLoginView {
    void setPresenter(PhoneLoginContract presenter);

    void onSmsCodeSent(String phone, String code);

    void onPhoneLoginSuccess(String phone, String code);

    void onRegisterSuccess(String message, String account, String password);

    void showError(String message);
}
