/*
 * Stores the channel key at the tapped position as payChannel and dismisses the dialog.
 */
package com.dordavex.gamebox.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 在对话框中选定支付渠道
 */
class PayChannelClickListener implements AdapterView.OnItemClickListener {
    final PayActivity activity;

    PayChannelClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes channelKeys directly, so the dialog's list must be in the same order as
        // channelKeys.
        activity.payChannel = (String) activity.channelKeys.get(position);
        activity.payDialog.dismiss();
    }
}
