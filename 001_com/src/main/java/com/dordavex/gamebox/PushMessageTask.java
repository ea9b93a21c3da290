/*
 * Fetches pending push messages with one synchronous GET to push/messages. The request carries the
 * app id, plus PushClient's topic and user id, each URL-encoded as UTF-8 and left out when null.
 * Each entry of the reply's data array becomes a PushMessage, emitted in array order and followed
 * by onCompleted. Any failure, from the network or from JSON parsing, is sent to onError instead.
 */
package com.dordavex.gamebox;

import com.dordavex.gamebox.model.PushMessage;
import com.draratra.engine.HttpURLConnectionEngine;
import com.galneza.push.PushClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 向服务器拉取推送消息（带上PushClient订阅的主题和绑定的用户），逐条发出
 */
class PushMessageTask implements Observable.OnSubscribe<PushMessage> {

    @Override
    public void call(Subscriber<? super PushMessage> subscriber) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", String.valueOf(PushClient.appId));
            if (PushClient.topic != null) {
                params.put("topic", URLEncoder.encode(PushClient.topic, "UTF-8"));
            }
            if (PushClient.uid != null) {
                params.put("uid", URLEncoder.encode(PushClient.uid, "UTF-8"));
            }
            String result = HttpURLConnectionEngine.Danlimoshi().startGet4Syn(1, AppConfig.serverUrl + "push/messages", params);
            // A null reply, or one starting with the engine's error prefix, becomes an IOException
            // so the catch below reports it through onError.
            if (result == null || result.startsWith(HttpURLConnectionEngine.KHTTPERRSTART)) {
                throw new IOException(result);
            }
            JSONArray list = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                PushMessage message = new PushMessage();
                // The opt getters give empty strings for missing text fields and 0 for a missing
                // type.
                message.title = item.optString("title");
                message.content = item.optString("content");
                message.type = item.optInt("type");
                message.url = item.optString("url");
                message.articleId = item.optString("article_id");
                // If parsing fails partway through the array, the messages already emitted stay
                // delivered and onError follows.
                subscriber.onNext(message);
            }
            // An empty data array produces only onCompleted.
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
