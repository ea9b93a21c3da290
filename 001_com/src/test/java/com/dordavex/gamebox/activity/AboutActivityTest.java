/*
 * Checks the About screen: its title, the version taken from AppConfig.versionName, and the
 * service phone and mailbox fetched from the test server. It also checks that the website row
 * opens a browser on websiteUrl.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends InfoScreenTestBase {

    @Test
    public void showsVersionAndTheServersContactsAndOpensTheWebsite() throws Exception {
        // The version shown comes from this static, so it must be set before the activity starts.
        AppConfig.versionName = "2.1.0";
        final AboutActivity activity = start(AboutActivity.class, new Intent());
        assertEquals("关于示例盒子", activity.getSupportActionBar().getTitle());
        assertEquals("2.1.0", ((TextView) activity.findViewById(R.id.ver_tv)).getText().toString());
        final TextView phone = (TextView) activity.findViewById(R.id.servicephone_tx);
        // The contacts arrive asynchronously, so the test waits until the phone text is filled
        // before reading the phone and the mailbox.
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("400-000-0000", phone.getText().toString());
        assertEquals("service@gamebox.example", ((TextView) activity.findViewById(R.id.mailbox_tx)).getText().toString());

        // Clicking the row fires an ACTION_VIEW intent whose data is the activity's websiteUrl
        // field.
        activity.findViewById(R.id.ll_gamesize).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.websiteUrl, web.getDataString());
    }
}
