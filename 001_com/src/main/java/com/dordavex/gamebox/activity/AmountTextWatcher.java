/*
 * Reacts to each finished edit of the amount field. Empty or non-digit text clears the grid
 * selection and redraws the grid. Any other text selects the matching amount and updates the
 * preview.
 */
package com.dordavex.gamebox.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 充值金额改动时：选中相同金额的格子，显示可得平台币与积分；清空时取消选中
 */
class AmountTextWatcher implements TextWatcher {
    final PayActivity activity;

    AmountTextWatcher(PayActivity activity) {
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
        String amount = s.toString();
        // isDigitsOnly rejects signs and decimal points, so "10.5" or "-1" clears the selection
        // just as empty text does.
        if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount)) {
            activity.clearChecked();
            activity.gridAdapter.notifyDataSetChanged();
            return;
        }
        activity.selectAmount(amount);
        activity.updateAmountPreview(amount);
    }
}
