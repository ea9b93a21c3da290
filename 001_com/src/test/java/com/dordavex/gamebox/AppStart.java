/*
 * Runs the app's startup under Robolectric and prints what each step shows. It launches the
 * manifest's launcher activity, follows the activity that launcher starts into MainActivity,
 * grants its permission request through LaunchTest.answer and reports the page loaded. When that
 * page is a bundled asset, its visible text is printed; the run ends by reporting whether the push
 * service was started.
 */
package com.dordavex.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;

/**
 * The app's start (README), not a test: under Robolectric, launches the manifest's launcher as a phone would,
 * answers the permission prompt with Allow, follows to the screen it opens and prints what that screen shows.
 *   mvn -B -pl 001_com -am test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dserver=http://127.0.0.1:18080/
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server property replaces the configured server address before any activity starts.
        if (System.getProperty("server") != null) {
            AppConfig.serverUrl = System.getProperty("server");
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idles the main looper so work the launcher posted, such as starting the next activity,
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("launcher:    " + launcher.getName() + (welcome.isFinishing() ? " (finished)" : ""));
        System.out.println("opened:      " + next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("asks for:    " + Arrays.toString(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        LaunchTest.answer(main); // tapped Allow
        String url = LaunchTest.loadedUrl(main);
        System.out.println("title:       " + main.getTitle());
        System.out.println("loaded URL:  " + url);
        if (url.startsWith("file:///android_asset/")) {
            try (InputStream page = main.getAssets().open(url.substring("file:///android_asset/".length()))) {
                // The \A delimiter makes the scanner return the whole stream as one token.
                String html = new Scanner(page, "UTF-8").useDelimiter("\\A").next();
                // (?s) lets the dot cross lines, and \1 makes the closing tag match the opening
                // one, so whole head and script blocks are removed before the remaining tags
                // become spaces.
                String text = html.replaceAll("(?s)<(head|script)>.*?</\\1>", "").replaceAll("<[^>]+>", " ");
                System.out.println("page text:   " + text.replaceAll("\\s+", " ").trim());
            }
        }
        boolean pushStarted = false;
        // Checks every started service, not only the last one, for PushSmsService.
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            pushStarted |= PushSmsService.class.getName().equals(service.getComponent().getClassName());
        }
        System.out.println("server:      " + AppConfig.serverUrl + " (push service "
                + (pushStarted ? "started" : "not started") + ", first poll after an hour)");
    }
}
