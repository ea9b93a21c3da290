/*
 * Posts mails for two users to the local back end, signs one of them in and checks that the mail
 * screen shows only that user's mails, newest first. Each row's body stays hidden until the row is
 * clicked. The sends finish before the screen starts, so the list the screen loads already holds
 * all three mails.
 */
package com.dordavex.gamebox.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.view.ExpandableLayoutListView;
import com.draratra.engine.HttpURLConnectionEngine;
import com.galneza.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MailActivityTest extends InfoScreenTestBase {

    /**
     * Stores one mail through the engine's synchronous post, so it is on the server before this
     * method returns.
     */
    private void send(String userId, String title, String content) {
        Map<String, String> mail = new HashMap<>();
        mail.put("userId", userId);
        mail.put("title", title);
        mail.put("content", content);
        HttpURLConnectionEngine.Danlimoshi().startPost4Syn(0, server.url() + "app/mail/send", mail);
    }

    @Test
    public void listsTheUsersMailsNewestFirstAndExpandsOne() throws Exception {
        send("reader", "欢迎", "欢迎来到示例盒子");
        send("other", "别人的", "-");
        send("reader", "活动", "周末充值送积分");
        // Signs in as reader before the screen is built, and two of the three mails sent belong to
        // reader.
        UserManager.getInstance().saveAccount("reader", "pw", "tok");
        MailActivity activity = start(MailActivity.class, new Intent());
        assertEquals("邮箱信息", activity.getSupportActionBar().getTitle());
        final ExpandableLayoutListView list = (ExpandableLayoutListView) activity.findViewById(R.id.lv);
        // The list fills from a background request, so the test runs the main looper until rows
        // appear before it counts them.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is 活动, the mail sent last, because the list puts the newest first.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("活动", ((TextView) row.findViewById(R.id.tv_mail_title)).getText().toString());
        View content = row.findViewById(R.id.expandable_content);
        assertEquals(View.GONE, content.getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("周末充值送积分", ((TextView) content).getText().toString());
    }
}
