/*
 * Real-name reply: Gson maps real_name_required to the flag, and an absent key means false.
 */
package com.galneza.net.model;

import com.google.gson.annotations.SerializedName;

public class VerifyResult {
    @SerializedName("real_name_required")
    private boolean realNameRequired;

    public boolean isRealNameRequired() {
        return realNameRequired;
    }
}
