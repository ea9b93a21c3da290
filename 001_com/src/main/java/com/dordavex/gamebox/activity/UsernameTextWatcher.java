/*
 * Runs after every edit of the recharge account field and shows PayActivity.warningView only while
 * that text differs from confirmInput.
 */
package com.dordavex.gamebox.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 充值账号改动时：与确认账号不一致则显示提示
 */
class UsernameTextWatcher implements TextWatcher {
    final PayActivity activity;

    UsernameTextWatcher(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The comparison is exact and case-sensitive with no trimming, so "abc" against "abc "
        // still shows the warning.
        boolean same = s.toString().equals(activity.confirmInput.getText().toString());
        activity.warningView.setVisibility(same ? View.GONE : View.VISIBLE);
    }
}
