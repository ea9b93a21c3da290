/*
 * Polls for push messages on a fixed timer and posts each result as a status-bar notification.
 * onCreate looks up the notification manager and schedules refreshTask one interval later. Each
 * run calls fetchMessages, which runs PushMessageTask on an IO thread and delivers its results on
 * the main thread to a PushMessageSubscriber constructed with this service. refreshTask re-posts
 * itself while running is true. onDestroy clears that flag, removes any queued run and then starts
 * the service again.
 */
package com.dordavex.gamebox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dordavex.gamebox.activity.PushMessageActivity;
import com.dordavex.gamebox.model.PushMessage;
import com.draratra.engine.TimeEngine;

import java.util.Properties;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushSmsService extends Service {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, which
     * is the main thread, so refreshTask runs there.
     */
    Handler handler = new Handler();
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * A fixed id means each new notification replaces the previous one rather than stacking beside
     * it.
     */
    private int notificationId = 1;
    /**
     * Cleared only in onDestroy and checked after each fetch, so it stops the self-rescheduling
     * loop.
     */
    private boolean running = true;

    static Properties props = new Properties();
    /**
     * 60*60*1000 = 3,600,000 ms, one hour between polls. The first poll also waits a full interval
     * after onCreate.
     */
    int intervalMillis = 60*60*1000;
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            fetchMessages();
            // Rescheduling follows the subscribe call rather than the fetch's completion, because
            // fetchMessages returns as soon as it has subscribed.
            if (running)
                handler.postDelayed(this, intervalMillis);
        }
    };

    /**
     * subscribeOn in createMessagesObservable puts the task on an IO thread, and observeOn moves
     * delivery back to the main thread so the subscriber can post notifications from there.
     */
    final void fetchMessages() {
        createMessagesObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PushMessageSubscriber(this));
    }

    final void showNotification(PushMessage message) {
        String title = message.title;
        String content = message.content;
        // The subtext time is the moment of display, not a time carried by the message.
        CharSequence messageTime = TimeEngine.format2YMDHMS4long(System.currentTimeMillis());

        long when = System.currentTimeMillis();
        // 设置点击之后Intent
        Intent i = new Intent(this.getApplicationContext(), PushMessageActivity.class);
        // These extras carry the message's type, url and article id to PushMessageActivity when
        // the notification is tapped.
        i.putExtra("type", message.type);
        i.putExtra("url", message.url);
        i.putExtra("article_id", message.articleId);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with those of the latest message.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder nb = new NotificationCompat.Builder(this);
        nb.setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentTitle(title)
            .setWhen(when)
            .setContentText(content)
            .setSubText(messageTime)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentIntent(contentIntent)
            .setContent(buildRemoteViews(message));
        notification = nb.build();

        // 是用notificationManager发送notification消息
        notificationManager.notify(notificationId, notification);
    }

    private RemoteViews buildRemoteViews(PushMessage message) {
        // The custom layout repeats the title and content and stamps the current time, formatted
        // the same way as the subtext.
        RemoteViews rv = new RemoteViews(this.getPackageName(), R.layout.notification);
        rv.setTextViewText(R.id.title_tv, message.title);
        rv.setTextViewText(R.id.content_tv, message.content);
        rv.setTextViewText(R.id.time_tv, TimeEngine.format2YMDHMS4long(System.currentTimeMillis()));
        return rv;
    }

    private static Observable createMessagesObservable() {
        return Observable.create(new PushMessageTask())
                .subscribeOn(Schedulers.io())
                ;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
        // Only the first run is scheduled here; every later run is scheduled by refreshTask
        // itself.
        handler.postDelayed(refreshTask, intervalMillis);
    }

    @Override
    public void onDestroy() {
        // The flag is cleared before callbacks are removed, so a run already in progress does not
        // post itself again.
        this.running = false;
        handler.removeCallbacks(refreshTask);
        super.onDestroy();
        // After teardown the service asks to be started again, so stopping it leads to a fresh
        // instance with a new one-hour timer.
        Intent intent = new Intent();
        intent.setClass(this, PushSmsService.class);
        this.startService(intent);
    }

}
