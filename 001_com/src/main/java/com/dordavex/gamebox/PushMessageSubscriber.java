/*
 * Receives push messages and passes each one to PushSmsService.showNotification; completion and
 * errors are only logged.
 */
package com.dordavex.gamebox;

import com.dordavex.gamebox.model.PushMessage;
import com.draratra.engine.LogEngine;

import rx.Subscriber;

class PushMessageSubscriber extends Subscriber {
    private static final String TAG = "PushMessageSubscriber";
    final PushSmsService service;

    PushMessageSubscriber(PushSmsService service) {
        this.service = service;
    }

    @Override
    public void onCompleted() {
        LogEngine.d(TAG, "onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        LogEngine.e(TAG, "onError" + e);
    }

    @Override
    public void onNext(Object message) {
        // Each item is cast to PushMessage, the type PushMessageTask emits.
        service.showNotification((PushMessage) message);
    }
}
