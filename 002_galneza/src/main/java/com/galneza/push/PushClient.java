package com.galneza.push;

import android.content.Context;

/**
 * 推送客户端：记下订阅的主题和绑定的用户，应用向服务器拉取推送消息时带上它们
 */
public class PushClient {
    public static int appId;
    public static String topic;
    public static String uid;

    public static void subscribedTopics(Context context, int appId, String topic) {
        PushClient.appId = appId;
        PushClient.topic = topic;
    }

    public static void setUid(Context context, String uid) {
        PushClient.uid = uid;
    }
}
