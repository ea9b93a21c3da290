/*
 * Base class for in-app broadcasts through LocalBroadcastManager. A subclass adds actions in
 * addAction and handles matching intents in onReceiveIntent. registerLocalReceiver builds the
 * filter and registers an inner receiver that forwards each intent to onReceiveIntent. Sending
 * goes through the manager obtained at registration.
 */
package com.draratra.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class LocalBroadcastEngine {

    // LocalBroadcastManager提供了注册BroadcastReceiver与发送Intent的应用内方法。这样做有很多优点:
    // 1、可以发送数据到app内其它组件，而不需要将数据暴露给系统 | 其它app。不用担心其它app会发送这类广播并导致的安全性问题，且无需防止这类问题的发生。
    // 2、不用创建系统BroadcastReceiver,如果其它app尝试发送这类广播，将不必担心被影响。
    // 3、发送可不必担心有其它app干扰，更容易出现。也不必担心潜在的系统安全性问题而在导出的BroadcastReceiver采取预防措施。
    private LocalBroadcastManager mBroadcastManager;
    private MyLocalBroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    /**
     * Must be called before sendLocalBroadcast(); until then sending returns false. Called again,
     * it first unregisters the receiver it registered before.
     */
    public void registerLocalReceiver(){
        // Keeps one object from holding two registered receivers after repeated calls.
        unregisterLocalReceiver();
        mBroadcastManager = LocalBroadcastManager.getInstance(ContextEngine.getApplicationContext());

        mIntentFilter = new IntentFilter();
        mReceiver = new MyLocalBroadcastReceiver();
        // The subclass's addAction decides which actions the receiver matches.
        mIntentFilter = addAction(mIntentFilter);

        mBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Leaves the fields set, so sendLocalBroadcast keeps working after unregistering.
     */
    public void unregisterLocalReceiver(){
        if(mBroadcastManager != null && mReceiver != null){
            mBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * 使用LocalBroadcast在应用内部广播<br>
     * 接收：请使用原生态的BroadcastReceiver<br>
     * 发送：直接采用BroadcastManager的sendBroadcast()<br>
     */
    public boolean sendLocalBroadcast(Intent aIntent){
        if(mBroadcastManager != null){
            // Passes on the manager's result, which is true when some registered receiver matched
            // the intent.
            return mBroadcastManager.sendBroadcast(aIntent);
        }
        return false;
    }

    // 如果有需要获取的广播动作可在子类中通过重写该方法，将对应动作加入到IntentFilter中
    protected IntentFilter addAction(IntentFilter aIntentFilter){
        return aIntentFilter;
    }

    /**
     * Default does nothing; LocalBroadcastManager delivers intents on the main thread.
     */
    protected void onReceiveIntent(Intent aIntent){}

    class MyLocalBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveIntent(intent);
        }
    }
}
