/*
 * Sets up the process at launch in a fixed order. It records the singleton, starts crash capture
 * and loads the server addresses and version name. It then restores the logged-in user from the
 * SDK and, when one exists, saves that user's id to uid.dat. Last, it initialises downloads and
 * starts PushSmsService. getUserInfo and getUserName read the current user through UserManager,
 * and sendLocalBroadcast posts intents that stay inside this process.
 */
package com.dordavex.gamebox;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.draratra.engine.CatchErrorEngine;
import com.draratra.engine.PropertiesEngine;
import com.draratra.engine.download.DL;
import com.galneza.config.Constants;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate; getInstance returns null before this point.
        instance = this;
        // 异常捕捉引擎在Application的onCreate上开启
        CatchErrorEngine.start(this);
        AppConfig.serverUrl = getString(R.string.server_url);
        // 应用内的注册界面也用SDK的接口，SDK界面未启动时其服务器地址尚未读取
        if (TextUtils.isEmpty(Constants.baseUrl)) {
            Constants.baseUrl = getString(R.string.sj_base_url);
        }
        // If this lookup fails, the error is printed and versionName stays the empty string.
        try {
            AppConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 读取SDK保存的已登录用户
        UserManager.getInstance().init(this);
        // 推送按玩家发送：MainActivity从uid.dat读取玩家id交给PushClient
        UserInfo user = getUserInfo();
        // With no logged-in user, uid.dat is not written during this start.
        if (user != null) {
            PropertiesEngine.Danlimoshi().init(this);
            PropertiesEngine.Danlimoshi().PropertiesSave("SDFile.dat", "uid.dat", user.userId);
        }
        // 下载引擎须在任何下载查询之前初始化
        DL.init(this);
        startService(new Intent(this, PushSmsService.class));
    }

    /** 当前登录用户，未登录为null（Context已有返回UserHandle的getUser()，故不用此名） */
    public UserInfo getUserInfo() {
        return UserManager.getInstance().getCurrentUser();
    }

    public String getUserName() {
        UserInfo user = getUserInfo();
        // Returns null when nobody is logged in.
        return user == null ? null : user.userName;
    }

    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
