/*
 * Runs each Robolectric SDK test against a BackendServer started on a free local port. It points
 * Constants.baseUrl at that server, records every dispatched event and initialises UserManager
 * before each test. Subclasses seed accounts through account(), then launch SdkActivity with a
 * LoginInfo (startLogin) or a PaymentInfo (startPayCentre). Answers from the server arrive off the
 * main thread while the main looper is paused, so tests rely on click() and waitFor() to drain or
 * advance the looper.
 */
package com.galneza.module.login;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.event.EventDispatcher;
import com.galneza.module.SdkActivity;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Starts the stand-in and the SDK activity, as the game does. */
public abstract class SdkTestBase {
    /**
     * A fresh server is made for each test in startServer, so accounts and orders from one test
     * never reach the next.
     */
    protected BackendServer server;
    /**
     * Each entry is {code, data} in the order the dispatcher reported them.
     */
    final List<Object[]> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the port actually bound.
        server = new BackendServer(0).start();
        Constants.baseUrl = server.url();
        Constants.loginTypeFlags = 3;
        // These Constants fields are static, so each test sets them here rather than inheriting
        // values from an earlier test.
        Constants.autoLoginPending = false;
        EventDispatcher.getInstance().setListener((code, data) -> events.add(new Object[]{code, data}));
        // Requires the server to be running already; subclasses may call account() only after this
        // method has run.
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the listening socket is always released.
        server.stop();
    }

    /**
     * Seeds only a password; callers add "phone" or "realName" to server.accounts afterwards.
     * Reusing a name replaces the earlier fields.
     */
    protected void account(String name, String password) {
        Map<String, String> fields = new HashMap<>();
        fields.put("password", password);
        server.accounts.put(name, fields);
    }

    SdkActivity startLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkActivity.class)
                .putExtra("sj_login_info", new LoginInfo(1001, "demo-key"));
        // setup() drives the activity through create, start and resume, and the idle() below runs
        // the work they posted. Network answers are not awaited.
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the pay centre for the signed-in "tom" with a PaymentInfo and waits for its channels. */
    protected SdkActivity startPayCentre() throws Exception {
        // Stores "tom" locally so the pay centre opens with a signed-in player; this uid matches
        // the one in the PaymentInfo.
        UserManager.getInstance().saveAccount("tom", "pw1", "t");
        PaymentInfo payment = new PaymentInfo(1001, "demo-key", "tom", "B7", "60元宝", "元宝", 30f,
                "s1", "r1", "hero", "10", "x", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkActivity.class)
                .putExtra(SdkActivity.EXTRA_PAYMENT_INFO, payment);
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        // The channel list stays empty until the server's answer is delivered, so this polls until
        // the first channel view exists.
        waitFor(() -> channels(activity).getChildCount() > 0);
        return activity;
    }

    protected static ViewGroup channels(Activity activity) {
        // Assumes the first child of rl_container is the channel list; a different layout fails
        // here with a ClassCastException.
        return (ViewGroup) ((ViewGroup) view(activity, "rl_container")).getChildAt(0);
    }

    /** A form POST to the stand-in, as the operator's tools send it; gives the answer. */
    protected String post(String path, String form) throws Exception {
        // server.url() ends with "/", so callers pass paths without a leading slash, as in
        // "sdk/coupon.give".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // setDoOutput(true) turns the request into a POST once the body is written.
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            // The "\A" delimiter makes Scanner return the whole body as one token. An empty body
            // throws NoSuchElementException, and an error status makes getInputStream throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static View view(Activity activity, String id) {
        // Looks up the id by resource name, because the SDK's ids are resolved at run time through
        // ResUtils.
        return activity.findViewById(ResUtils.getId(activity, id));
    }

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtils.getId(dialog.getContext(), id));
    }

    static void click(Activity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the stand-in answer and the main thread (and its timers) run until done. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Example: with the 10-second budget and 20 ms steps, a callback posted with a 1000 ms
        // delay runs after about 50 rounds. The fake clock moves forward 20 ms per round
        // regardless of real time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // The real-time sleep gives the server threads time to answer; idleFor then runs any
            // main-looper tasks due within the next 20 ms of fake time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
