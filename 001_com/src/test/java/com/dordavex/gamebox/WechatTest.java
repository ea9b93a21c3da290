/*
 * Checks WeChat's callback activities against the Cordova Wechat plugin. pendingCall starts a
 * login screen so the plugin's static instance and its WeChat API exist. It then sets a recording
 * CallbackContext into the plugin's private currentCallbackContext, as if a JS call were waiting
 * on WeChat. The entry activities' onResp is driven directly with auth and pay responses, and the
 * recorded results are checked. The last test clears Wechat.instance to check the fallback to
 * MainActivity.
 */
package com.dordavex.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dordavex.gamebox.wxapi.EntryActivity;
import com.dordavex.gamebox.wxapi.WXEntryActivity;
import com.dordavex.gamebox.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import xu.li.cordova.wechat.Wechat;

/** WeChat's callback screens answer the plugin's pending call, or open the main screen when it is not up. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    /** Brings the plugin up in a Cordova screen and gives it a pending call that records its results. */
    static List<PluginResult> pendingCall() throws Exception {
        // Starting the Cordova screen is what leaves Wechat.instance set. The next line fails
        // early if it or its WeChat API is missing.
        LoginTest.start(new Intent(Intent.ACTION_MAIN));
        assertNotNull(Wechat.instance.getWxAPI());
        final List<PluginResult> results = new ArrayList<>();
        // Only sendPluginResult is overridden, so results go into the list in the order they are
        // sent instead of reaching a webview.
        CallbackContext call = new CallbackContext("Wechat1", null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                results.add(result);
            }
        };
        // The field is private, so it is set by reflection. If the plugin renames it, this lookup
        // throws NoSuchFieldException.
        Field field = Wechat.class.getDeclaredField("currentCallbackContext");
        field.setAccessible(true);
        field.set(Wechat.instance, call);
        return results;
    }

    @Test
    public void authResponseAnswersThePluginWithJson() throws Exception {
        List<PluginResult> results = pendingCall();
        // The entry activity is built without an intent, and onResp is called directly instead of
        // through the WeChat SDK.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";
        resp.state = "wechat";
        entry.onResp(resp);
        // Status is compared by ordinal because getStatus returns an int.
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        // A successful auth answers with a JSON message that carries the response's code and state
        // unchanged.
        JSONObject json = new JSONObject(results.get(0).getMessage());
        assertEquals("c0de", json.getString("code"));
        assertEquals("wechat", json.getString("state"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payResponsesAnswerSuccessOrError() throws Exception {
        List<PluginResult> results = pendingCall();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Both responses reuse one object and go to the same pending call, so results hold them in
        // order: ERR_OK gives OK and ERR_USER_CANCEL gives ERROR.
        entry.onResp(resp);
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(0).getStatus());
        assertEquals(PluginResult.Status.ERROR.ordinal(), results.get(1).getStatus());
    }

    @Test
    public void withoutThePluginTheMainScreenOpens() {
        // With no plugin instance there is no pending call to answer. The next start is read from
        // the application's shadow.
        Wechat.instance = null;
        Robolectric.buildActivity(EntryActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
