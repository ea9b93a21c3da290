/*
 * Drives LoginActivity under Robolectric and checks two things: which page URL it loads for a
 * given intent, and what it passes to the stats and guide SDKs. Each test builds the screen
 * through start, and reads the URL back through LaunchTest.loadedUrl. Stats get the application,
 * while GuideSdk gets the activity itself.
 */
package com.dordavex.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordavex.gamebox.activity.LoginActivity;
import com.sj.guidesdk.sdk.GuideSdk;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Cordova login screen builds its URL from the intent and sets up stats and guide with the agent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Takes the activity through setup and then drains the main looper, so work posted during
     * creation has run before any assert. WechatTest reuses this to bring a Cordova screen up.
     */
    static LoginActivity start(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void actionOpensTheLoginPageAndStatsGetTheAgent() {
        // This action is not a file URL, so it becomes the action query parameter of login.html,
        // with the extras after it: action=register, then from=sdk.
        LoginActivity login = start(new Intent("register").putExtra("from", "sdk"));
        assertEquals("file:///android_asset/www/login.html?action=register&from=sdk", LaunchTest.loadedUrl(login));
        assertFalse(login.isFinishing());
        // assertSame confirms that stats hold the application object itself, not a copy or the
        // activity.
        assertSame(RuntimeEnvironment.getApplication(), StatService.context);
        assertSame(RuntimeEnvironment.getApplication(), StatService.lifecycleApplication);
        assertEquals("1000", StatConfig.installChannel);
        assertEquals(StatReportStrategy.APP_LAUNCH, StatConfig.statSendStrategy);
        assertEquals("YOUR_MTA_APP_KEY", StatService.appKey);
        assertEquals("1000", GuideSdk.channel);
        assertSame(login, GuideSdk.context);
    }

    @Test
    public void assetActionGetsTheSdkFlagAndMainActionTheUrlExtraOrTheLaunchPage() {
        // An asset URL given as the action is loaded itself, with is49SDK=yes placed ahead of the
        // extras, so money=6 follows it.
        LoginActivity login = start(new Intent("file:///android_asset/www/pay.html").putExtra("money", 6));
        assertEquals("file:///android_asset/www/pay.html?is49SDK=yes&money=6", LaunchTest.loadedUrl(login));

        // For ACTION_MAIN, the url extra is loaded as given. Without it, cordovaInit.html is
        // loaded, and the extra named other is not added to that URL.
        login = start(new Intent(Intent.ACTION_MAIN).putExtra("url", "file:///android_asset/www/login.html"));
        assertEquals("file:///android_asset/www/login.html", LaunchTest.loadedUrl(login));

        login = start(new Intent(Intent.ACTION_MAIN).putExtra("other", 1));
        assertEquals("file:///android_asset/www/cordovaInit.html", LaunchTest.loadedUrl(login));
    }
}
