/*
 * Login reply that carries only a token string, set by Gson.
 */
package com.galneza.net.model;

public class LoginData {
    private String token;

    public String getToken() {
        return token;
    }
}
