/*
 * Drives AdWebViewActivity's WebView callbacks by hand through the Robolectric shadow. It covers
 * the first load of the url extra, how links are handled, the result set by the back key, and
 * finishing when the page asks to close.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dordavex.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewActivityTest extends InfoScreenTestBase {

    @Test
    public void loadsThePageKeepsLinksInsideReportsOnBackAndClosesWithThePage() throws Exception {
        String url = server.url() + "ad/pay.html";
        final AdWebViewActivity activity = start(AdWebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("type", 1000));
        WebView webView = (WebView) activity.findViewById(R.id.adwebview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());

        // An https link loads inside the same WebView, while an alipays: link is handed off as an
        // intent whose data is that URI.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example/next");
        assertEquals("https://pay.example/next", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp");
        assertEquals("alipays://platformapi/startapp", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back sets the result code to the type extra, 1000 here, and puts a fixed message under
        // the result extra.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("支付页面关闭，支付结果请查看订单记录!", shadowOf(activity).getResultIntent().getStringExtra("result"));

        // waitFor allows the finish to happen after the close callback has returned.
        shadow.getWebChromeClient().onCloseWindow(webView);
        waitFor(activity::isFinishing);
    }
}
