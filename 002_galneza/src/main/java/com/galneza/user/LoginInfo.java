package com.galneza.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏打开登录界面时传入的应用信息（extra "sj_login_info"）。
 */
public class LoginInfo implements Parcelable {
    private int appid;
    private String appkey;

    public LoginInfo(int appid, String appkey) {
        this.appid = appid;
        this.appkey = appkey;
    }

    protected LoginInfo(Parcel in) {
        appid = in.readInt();
        appkey = in.readString();
    }

    public int getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(appid);
        dest.writeString(appkey);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            return new LoginInfo(in);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
