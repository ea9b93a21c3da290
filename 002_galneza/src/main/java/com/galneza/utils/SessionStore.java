/*
 * Stand-in for the third-party sign-in (QQ / WeChat), a sign-in service whose SDKs can't be had
 * here. It opens no other app: it tells the user the platform is not available and records nothing.
 */
package com.galneza.utils;

import android.content.Context;
import android.widget.Toast;

public class SessionStore {
    private final Context context;

    public SessionStore(Context context) {
        this.context = context;
    }

    public void startThirdParty(String platform, int appId, String channel) {
        Logger.info("third-party sign-in " + platform + " appid=" + appId + " channel=" + channel);
        Toast.makeText(context, ("qq".equals(platform) ? "QQ" : "微信") + "登录暂不可用", Toast.LENGTH_SHORT).show();
    }
}
