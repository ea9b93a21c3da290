/*
 * Tests the push path against the test server inherited from InfoScreenTestBase. A message is
 * posted to push/send, PushSmsService polls for it and posts a notification with a custom view,
 * and a tap routes through PushMessageActivity to the page the message names. The first test
 * records the topic subscription and then creates the service, and advances the main looper an
 * hour so the poll runs. The second test gives PushMessageActivity hand-built intents to check how
 * types 2 and 0 are routed.
 */
package com.dordavex.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dordavex.gamebox.activity.H5WebViewActivity;
import com.dordavex.gamebox.activity.InfoScreenTestBase;
import com.dordavex.gamebox.activity.PushMessageActivity;
import com.galneza.push.PushClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The push service polls the server, posts a notification, and its tap opens what the message points to. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends InfoScreenTestBase {

    /** What the push console sends: a message for the app's topic. */
    private String send(String form) throws Exception {
        // Posts the form body as UTF-8 and returns the whole response body. Getting the input
        // stream sends the request, and it throws on an HTTP error status, so a rejected message
        // fails the test here.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "push/send").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner.next read to the end of the stream as a single token.
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void servicePollsAndNotifiesAndTheTapOpensTheLink() throws Exception {
        // Type 1 carries a URL. topic=1000 matches the topic subscribed on the next line.
        send("title=New&content=Gift+pack&type=1&url=http%3A%2F%2Fh5.example%2Fgift&topic=1000");
        PushClient.subscribedTopics(RuntimeEnvironment.getApplication(), 326, "1000");
        Robolectric.buildService(PushSmsService.class).create();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1)); // the first poll is an hour after start
        // The notification may not be there straight after the looper idles, so waitFor keeps
        // checking until the manager holds one.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getNotification(1);
        // Applying the RemoteViews builds the view the user would see. Title and content come from
        // the form, with + decoded to a space.
        View shown = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
        assertEquals("New", ((TextView) shown.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Gift pack", ((TextView) shown.findViewById(R.id.content_tv)).getText().toString());

        // The tap's saved intent targets PushMessageActivity. For type 1, that activity starts
        // H5WebViewActivity with the message URL and finishes itself.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMessageActivity.class.getName(), tap.getComponent().getClassName());
        PushMessageActivity push = Robolectric.buildActivity(PushMessageActivity.class, tap).setup().get();
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://h5.example/gift", next.getStringExtra("url"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void articleOpensTheServerArticlePageAndOtherTypesTheMainScreen() throws Exception {
        // The server replies with JSON whose data field holds the new message id. The type 2 tap
        // below carries that id as article_id.
        String id = new JSONObject(send("title=Notice&content=Server+upkeep&type=2")).getString("data");
        Intent tap = new Intent().putExtra("type", 2).putExtra("article_id", id);
        PushMessageActivity push = Robolectric.buildActivity(PushMessageActivity.class, tap).setup().get();
        String url = shadowOf(push).getNextStartedActivity().getStringExtra("url");
        // For an article, the opened URL is the server base plus push/article?id= and the id.
        assertEquals(server.url() + "push/article?id=" + id, url);

        // Type 0 opens MainActivity rather than a web page.
        push = Robolectric.buildActivity(PushMessageActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
    }
}
