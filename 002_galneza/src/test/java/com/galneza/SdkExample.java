/*
 * Drives the SDK end to end under Robolectric. It starts a BackendServer, points Constants.baseUrl
 * at it, seeds one account and registers a listener that prints each SDK report. It then opens
 * SdkActivity with a LoginInfo extra, goes to the account screen, signs in and waits for the first
 * report. Finally it opens the pay centre with a PaymentInfo extra, printing the visible texts of
 * each screen. open and tap idle the main looper afterwards so work posted by the activity runs
 * before the next step.
 */
package com.galneza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.event.EventDispatcher;
import com.galneza.module.SdkActivity;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.LoginData;
import com.galneza.user.LoginInfo;
import com.galneza.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The game's part, as the README shows it: open the SDK's login screen with a LoginInfo and its pay
 * centre with a PaymentInfo, against the back-end stand-in, and print what the SDK reports back.
 * Run: mvn -o -q -B -pl 002_galneza -am test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void playTheGame() throws Exception {
        // Port 0 lets the system pick a free port; url() then reports the port actually bound.
        BackendServer server = new BackendServer(0).start();
        // Set before any activity opens so every SDK request reaches this server.
        Constants.baseUrl = server.url();
        Map<String, String> player = new HashMap<>();
        player.put("password", "secret1");
        server.accounts.put("player1", player);
        // A one-element array lets the lambda count reports while the local stays effectively
        // final.
        final int[] reports = {0};
        EventDispatcher.getInstance().setListener((code, data) -> {
            reports[0]++;
            // The login report's data is an ApiResponse carrying LoginData; other reports are
            // printed as they are.
            System.out.println("SDK reports " + code + ": " + (data instanceof ApiResponse
                    ? "signed in, token " + ((ApiResponse<LoginData>) data).getData().getToken() : data));
        });

        Activity login = open(new Intent().putExtra("sj_login_info", new LoginInfo(1001, "demo-key")));
        print("login screen", login);
        tap(login, "imgBtn_49");
        ((EditText) login.findViewById(ResUtils.getId(login, "et_account"))).setText("player1");
        ((EditText) login.findViewById(ResUtils.getId(login, "et_password"))).setText("secret1");
        print("account screen", login);
        tap(login, "btn_login");
        // The HTTP reply comes back on another thread, so this sleeps in real time and idles the
        // main looper in 20 ms steps. It stops once a report arrives or 10 seconds pass, and it
        // carries on without failing on a timeout.
        for (long end = System.currentTimeMillis() + 10000; reports[0] == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        Activity pay = open(new Intent().putExtra("sj_payment_info", new PaymentInfo(1001, "demo-key", "player1", "bill-1",
                "60金币", "金币", 6f, "s1", "r1", "hero", "10", "", "0")));
        // Real sleep gives the pay centre's requests time to answer; idling then runs the results
        // they posted to the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        print("pay centre", pay);
        server.stop();
    }

    private static Activity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), SdkActivity.class);
        Activity activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void tap(Activity activity, String id) {
        activity.findViewById(ResUtils.getId(activity, id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String title, Activity activity) {
        StringBuilder texts = new StringBuilder();
        // Starting at the decor view collects texts from the whole window, dialogs excluded.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(title + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, so the output lists only visible, non-empty texts, each in
        // brackets.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
