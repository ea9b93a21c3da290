/*
 * Process-wide singleton that passes SDK results to one listener. dispatch calls the listener at
 * once on the caller's thread, while sendDelayed posts the same call to the main thread after a
 * delay.
 */
package com.galneza.event;

import android.os.Handler;
import android.os.Looper;

/**
 * 把 SDK 的结果交给游戏：登录成功 49001（数据为登录回复）、切换账号 3 等。
 */
public class EventDispatcher {
    private static EventDispatcher instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener at a time; while it is null, dispatched events are dropped.
     */
    private Listener listener;

    public interface Listener {
        void onEvent(int code, Object data);
    }

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispatch(int code, Object data) {
        if (listener != null) {
            listener.onEvent(code, data);
        }
    }

    public void sendDelayed(final int code, final Object data, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dispatch(code, data);
            }
        }, delayMillis);
    }
}
