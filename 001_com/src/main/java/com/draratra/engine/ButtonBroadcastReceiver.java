/*
 * Handles clicks on two notification buttons, which it tells apart by intent action. Each click
 * forwards the received intent through a LocalBroadcastEngine by calling register, send and
 * unregister in that order. It then cancels one notification and collapses the status bar. The
 * update action cancels notification id 0 and the clean action cancels id 1. Collapsing uses
 * reflection on the "statusbar" system service and is static, so it can be called without a
 * receiver instance.
 */
package com.draratra.engine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public class ButtonBroadcastReceiver extends BroadcastReceiver {

    /**
     * One anonymous subclass instance is shared by both click handlers, and each handler
     * unregisters right after it sends.
     */
    private LocalBroadcastEngine broadcastEngine = new LocalBroadcastEngine() {
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action falls through both branches, so the broadcast is ignored.
        if (action.equals("com.notification.intent.action.updateClick")) {
            onUpdateBtnClick(context, intent);
        } else if (action.equals("com.notification.intent.action.cleanClick")) {
            onCleanBtnClick(context, intent);
        }

    }

    /**
     * 点击更新按钮的响应事件
     * @param context
     * @param intent
     */
    private void onUpdateBtnClick(Context context, Intent intent) {
        //注册广播
        broadcastEngine.registerLocalReceiver();
        //发送点击事件
        broadcastEngine.sendLocalBroadcast(intent);
        broadcastEngine.unregisterLocalReceiver();
        //取消通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        //系统栏收起
        collapseStatusBar(context);
    }

    /**
     * 通知栏清理按钮点击后的响应事件
     * @param context
     * @param intent
     */
    private void onCleanBtnClick(Context context, Intent intent) {
        //注册广播
        broadcastEngine.registerLocalReceiver();
        //发送点击事件
        broadcastEngine.sendLocalBroadcast(intent);
        broadcastEngine.unregisterLocalReceiver();
        //取消当前更新通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1);
        //系统栏收起
        collapseStatusBar(context);
    }

    /**
     * 收起系统状态栏
     *
     * @param context
     */
    public static void collapseStatusBar(Context context) {
        try {
            // The status bar service has no public manager type, so its collapse method is looked
            // up by name at runtime.
            Object statusBarService = context.getSystemService("statusbar");
            Method collapse;
            // API 16 and below expose the method as collapse, while newer releases name it
            // collapsePanels.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarService.getClass().getMethod("collapse");
            } else {
                collapse = statusBarService.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
