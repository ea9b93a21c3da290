/*
 * Receives an IdentifyDialog's outcome, success or close, with that dialog.
 */
package com.galneza.wight;

public interface IdentifyCallback {
    void onSuccess(IdentifyDialog dialog);

    void onClose(IdentifyDialog dialog);
}
