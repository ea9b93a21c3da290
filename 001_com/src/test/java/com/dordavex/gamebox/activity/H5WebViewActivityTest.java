/*
 * Checks the H5 game screen for a signed-in user. The title comes from category_name, and the url
 * extra is loaded with a flag added. A loading dialog shows on page start and hides once progress
 * reaches 100. A login_success local broadcast makes the page run AppWebLoginEvent with the saved
 * name and token.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dordavex.gamebox.MyApplication;
import com.dordavex.gamebox.R;
import com.galneza.user.UserManager;
import com.galneza.wight.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5WebViewActivityTest extends InfoScreenTestBase {

    @Test
    public void loadsThePageForTheSignedInUserAndAnswersTheSignIn() throws Exception {
        UserManager.getInstance().saveAccount("h5user", "pw", "tok");
        String url = server.url() + "h5/game.html?id=7";
        H5WebViewActivity activity = start(H5WebViewActivity.class, new Intent()
                .putExtra("url", url).putExtra("category_id", 3).putExtra("category_name", "休闲"));
        assertEquals("休闲", activity.getSupportActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.web_holder);
        final ShadowWebView shadow = shadowOf(webView);
        // flag=1 is appended after the existing id=7 query, joined by an ampersand.
        assertEquals(url + "&flag=1", shadow.getLastLoadedUrl());

        // No real page loads here, so the client callbacks are called by hand. Page start shows
        // the dialog, and progress 100 hides it.
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The receiver answers by loading a javascript: URL that carries the saved name and token,
        // so the test waits for such a URL.
        MyApplication.getInstance().sendLocalBroadcast(new Intent("login_success"));
        waitFor(() -> shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("javascript:AppWebLoginEvent('h5user','tok')", shadow.getLastLoadedUrl());
    }
}
