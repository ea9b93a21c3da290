package com.galneza.user;

/**
 * 当前登录的用户，也是保存的账号列表里的一项（SDK 与盒子应用共用）。
 */
public class UserInfo {
    public String userName;
    public String password;
    public String userId;
    public String token;
    public boolean loggedIn;
}
