/*
 * When the channel dialog closes, finds payChannel in channelKeys and shows the matching name and
 * icon on namePayView.
 */
package com.dordavex.gamebox.activity;

import android.content.DialogInterface;

/**
 * 渠道对话框关闭后显示当前选定的渠道（名称与图标）
 */
class PayDialogDismissListener implements DialogInterface.OnDismissListener {
    final PayActivity activity;

    PayDialogDismissListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (int i = 0; i < activity.channelKeys.size(); i++) {
            // channelKeys, payNames and channelIcons are read with the same index, so they must
            // stay aligned; if no key matches, the view is left unchanged.
            if (activity.channelKeys.get(i).equals(activity.payChannel)) {
                activity.namePayView.setText((String) activity.payNames.get(i));
                // The icon is placed on the left; each 0 leaves that side without a drawable.
                activity.namePayView.setCompoundDrawablesWithIntrinsicBounds(activity.channelIcons.get(i), 0, 0, 0);
            }
        }
    }
}
