/*
 * Receives a login presenter and the outcome of a login: the API response on success, or a
 * description or error code otherwise.
 */
package com.galneza.module.login.contract;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.LoginData;

public interface LoginCallback {
    void setPresenter(LoginContract presenter);

    void onLoginSuccess(ApiResponse<LoginData> login);

    void onLoginError(String desc);

    void onLoginFailed(int errorCode);
}
