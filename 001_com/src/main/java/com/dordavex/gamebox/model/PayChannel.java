/*
 * Plain holder of two public strings, with no behaviour or checks.
 */
package com.dordavex.gamebox.model;

/**
 * 充值渠道：显示名与服务器的渠道标识
 */
public class PayChannel {
    public String name;
    public String key;
}
