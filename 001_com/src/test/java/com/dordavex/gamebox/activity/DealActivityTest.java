/*
 * Checks that the agreement screen sets its title and loads the bundled vippre.html asset into a
 * WebView with JavaScript enabled. It needs no test server, so it runs on plain Robolectric
 * without InfoScreenTestBase.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dordavex.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealActivityTest {

    @Test
    public void showsTheAgreementFromTheAssets() {
        DealActivity activity = Robolectric.buildActivity(DealActivity.class).setup().get();
        assertEquals("用户协议", activity.getSupportActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.wv);
        assertEquals("file:///android_asset/vippre.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
