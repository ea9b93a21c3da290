package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dordavex.gamebox.R;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BindonAccountActivityTest extends InfoScreenTestBase {

    @Test
    public void loadsTheBindPageAndBindsAnAccountWithItsPassword() throws Exception {
        // The server's accounts map is filled before the activity starts, so the bind request can
        // be checked against it.
        Map<String, String> old = new HashMap<>();
        old.put("password", "oldpw");
        server.accounts.put("oldname", old);
        UserManager.getInstance().saveAccount("binder", "pw", "tok");
        final BindonAccountActivity activity = start(BindonAccountActivity.class, new Intent());
        WebView webView = (WebView) activity.findViewById(R.id.bindonwv);
        final ShadowWebView shadow = shadowOf(webView);
        // The page content loads asynchronously, so the test waits for the first
        // loadDataWithBaseURL call before reading it.
        waitFor(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("尚未绑定账号"));

        // The client returns true for the bindon: scheme, so it handles the link itself and the
        // WebView does not load it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "bindon://bind?ptb=oldname&pwd=wrong"));
        // A wrong password gives an error toast, and the screen stays open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "bindon://bind?ptb=oldname&pwd=oldpw");
        waitFor(activity::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A fresh activity shows the bound name, so the binding outlasts the screen that made it.
        BindonAccountActivity again = start(BindonAccountActivity.class, new Intent());
        final ShadowWebView shown = shadowOf((WebView) again.findViewById(R.id.bindonwv));
        waitFor(() -> shown.getLastLoadDataWithBaseURL() != null);
        assertTrue(shown.getLastLoadDataWithBaseURL().data.contains("已绑定账号：oldname"));
    }
}
