/*
 * SMS reply holding phone and code strings, with getters only.
 */
package com.galneza.net.model;

public class PhoneInfoData {
    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }
}
