/*
 * Shows the start screen, prepares the shared HTTP engine with this activity as its callback, and
 * opens whichever activity class the engine later names. onCreate posts to mHandler, which runs
 * next on the main thread; the engine's answer arrives in ResultByHttpEngine, which moves to the
 * UI thread and calls startAc.
 */
package com.dordavex.gamebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draratra.engine.HttpURLConnectionEngine;
import com.draratra.engine.HttpEngineCallback;
import com.draratra.engine.LogEngine;

public class WelcomeActivity extends Activity implements HttpEngineCallback {

    private static final String TAG = "WelcomeActivity";
    private static final String KFile = "dnvpadf.txt";
    private static final String KKey = "KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogEngine.d(TAG, "onCreate()");
        // Posting defers next until onCreate has returned.
        mHandler.sendEmptyMessage(0);
    }

    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            next();
        };
    };

    private void next(){
        LogEngine.d(TAG, "next(start)");

        HttpURLConnectionEngine.Danlimoshi().init(getApplicationContext());
        HttpURLConnectionEngine.Danlimoshi().setCallback(this);

        new Thread(){
            public void run() {
                LogEngine.d(TAG, "run(start)");


                LogEngine.d(TAG, "run(finish)");
            };
        }.start();
    }

    public void ResultByHttpEngine(int id, boolean success, final String name)  {
        LogEngine.d(TAG,String.format("ResultByHttpEngine()%s",name));
        // id and success are ignored; only a non-null class name starts an activity, and switching
        // to the UI thread lets the callback come from a worker thread.
        if(name!=null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogEngine.d(TAG, "ResultByHttpEngine().runOnUiThread()");
                    startAc(name);
                }
            });
        }
    }

    private void startAc(String name){
        LogEngine.d(TAG, String.format("startAc()%s",name));
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(getApplicationContext(), name);
            startActivity(intent);
        }catch (Exception ex){
           // An unknown class name or other failure is only logged, and this screen stays open.
           LogEngine.e(TAG, String.format("startAc()%s",ex.toString()));
        }
    }
}
