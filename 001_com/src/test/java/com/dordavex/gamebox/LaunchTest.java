/*
 * Checks the launch path: the welcome screen opens MainActivity, which waits for its permission
 * answer before it creates its web view and loads a page. Helpers open MainActivity, answer
 * permissions with Allow and read the web view's last loaded URL; AppStart reuses answer and
 * loadedUrl. The tests cover the default launch page, push registration and its refresh for a new
 * player, the uiDIR override, the pay.tag exit, and a welcome screen driven by an HTTP result.
 */
package com.dordavex.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dordavex.gamebox.floatwindow.FloatBtnManager;
import com.draratra.engine.FileEngine;
import com.draratra.engine.PropertiesEngine;
import com.galneza.push.PushClient;
import com.galneza.user.UserManager;
import com.tencent.stat.hybrid.StatHybridHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Scanner;

/** The launcher opens MainActivity, which starts once its permission request is answered. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Opens MainActivity with the intent and, if it asks, answers its permission request with Allow. */
    static MainActivity startMain(Intent intent) {
        return answer(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
    }

    /**
     * Grants every requested permission in the app before calling onRequestPermissionsResult, so
     * checks made in the callback see them granted; with no request, it only idles the looper.
     */
    static MainActivity answer(MainActivity main) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Idles so work the callback posted, such as loading the page, has run before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static String loadedUrl(android.app.Activity activity) {
        // CordovaActivity gives its web view the id 100
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    /**
     * One start plus a relaunch; each time, the signed-in account ends up as the push uid.
     */
    @Test
    public void launcherOpensMainThatLoadsTheLaunchPageAndRegistersPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before app.onCreate runs again, so the start sees a signed-in player.
        UserManager.getInstance().saveAccount("u42", "pw", "token"); // signed in through the SDK
        app.onCreate(); // the app starts again

        com.dordavex.gamebox.activity.WelcomeActivity welcome =
                Robolectric.buildActivity(com.dordavex.gamebox.activity.WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Cleared first, so the assertSame below proves this start set it.
        StatHybridHandler.webSettings = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The permission request is made during setup, before any web view exists.
        assertEquals(123456, shadowOf(main).getLastRequestedPermission().requestCode);
        assertNull(main.findViewById(100)); // no web view before the answer
        answer(main);
        assertEquals("file:///android_asset/www/cordovaInit.html", loadedUrl(main));
        assertFalse(main.isFinishing());
        assertSame(((WebView) main.findViewById(100)).getSettings(), StatHybridHandler.webSettings);
        assertSame(FloatBtnManager.getManager(main), ReflectionHelpers.getField(main, "manager"));
        // The agent value is written both to a text file under the storage root and to the
        // properties file, and the push topic carries the same value.
        File agentFile = new File(FileEngine.getRootPath(app) + "/49app/hzagent.txt");
        assertEquals("1000", new Scanner(agentFile, "UTF-8").next());
        assertEquals("1000", PropertiesEngine.Danlimoshi().PropertiesGet("dordavex.properties", "agent"));
        assertEquals(326, PushClient.appId);
        assertEquals("1000", PushClient.topic);
        assertEquals("u42", PushClient.uid);
        UserManager.getInstance().saveAccount("u43", "pw", "token"); // another player, then a relaunch
        app.onCreate();
        // Reuses the same intent; a fresh start under a new account must replace the push uid.
        startMain(next);
        assertEquals("u43", PushClient.uid);

        // back on the launch page leaves the app
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void uiDirExtraReplacesTheLaunchPageAndHeziTagMakesItExit() throws Exception {
        // Cleared so the assert below shows this start set no uid.
        PushClient.uid = null;
        // The extra's path becomes a file: URL in place of the launch page.
        MainActivity main = startMain(new Intent().putExtra("uiDIR", "/sdcard/ui/home.html"));
        assertNull(PushClient.uid); // nobody signed in
        assertEquals("file:///sdcard/ui/home.html", loadedUrl(main));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing()); // back elsewhere stays (the web view goes back)

        // An empty pay.tag file in 49app/hezi on external storage makes the next MainActivity
        // finish and delete the whole folder.
        File hezi = new File(Environment.getExternalStorageDirectory(), "49app/hezi");
        hezi.mkdirs();
        new File(hezi, "pay.tag").createNewFile();
        main = startMain(new Intent());
        assertTrue(main.isFinishing());
        assertFalse(hezi.exists());
    }

    /**
     * WelcomeActivity here is the one in this package, not activity.WelcomeActivity; it starts
     * nothing until ResultByHttpEngine reports success with a class name.
     */
    @Test
    public void otherWelcomeScreenOpensTheActivityItIsAnswered() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A failed result with null data starts nothing.
        welcome.ResultByHttpEngine(1, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // On success, the data is taken as the class name of the activity to open.
        welcome.ResultByHttpEngine(1, true, MainActivity.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested by its bit, so other flags may also be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
