package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dordavex.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DealActivityTest extends InfoScreenTestBase {

    @Test
    public void showsTheAgreementFromTheAssets() throws Exception {
        DealActivity activity = start(DealActivity.class, new Intent());
        assertEquals("用户协议", activity.getSupportActionBar().getTitle());
        WebView webView = (WebView) activity.findViewById(R.id.wv);
        assertEquals("file:///android_asset/vippre.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        String page = new Scanner(activity.getAssets().open("vippre.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("用户协议"));
    }
}
