/*
 * Single-string result delivered by the login and register calls.
 */
package com.galneza.net.model;

public class ResultData {
    private String value;

    public String getValue() {
        return value;
    }
}
