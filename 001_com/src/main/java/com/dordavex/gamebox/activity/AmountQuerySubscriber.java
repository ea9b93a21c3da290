/*
 * Fills PayActivity from the amounts reply. It appends the amount and point lists, shows the rate
 * text and builds PayChannel entries. It then has the activity render the channels, map their
 * icons, label the grid and attach the grid adapter. Errors show their message.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.model.PayChannel;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 显示金额表格和兑换比例，填入支付渠道，默认选第一个渠道
 */
class AmountQuerySubscriber extends Subscriber {

    final PayActivity activity;

    AmountQuerySubscriber(PayActivity activity) {
        this.activity = activity;
    }

    public void onResult(JSONObject data) {
        // The activity's lists are appended to, not replaced.
        activity.amounts.addAll(activity.parseIntList(data.optString("amounts")));
        activity.pointRates.addAll(activity.parseIntList(data.optString("points")));
        activity.rateView.setText(data.optString("rate"));
        JSONArray list = data.optJSONArray("channels");
        // A missing channels array counts as empty through the null check in the loop condition.
        for (int i = 0; list != null && i < list.length(); i++) {
            PayChannel channel = new PayChannel();
            channel.name = list.optJSONObject(i).optString("name");
            channel.key = list.optJSONObject(i).optString("key");
            activity.channels.add(channel);
        }
        activity.fillChannels(activity.channels);
        activity.mapChannelIcons();
        // When channels exist, the first becomes the selected payChannel and its name is shown;
        // with none, the selection is left as it was.
        if (!activity.channels.isEmpty()) {
            PayChannel first = (PayChannel) activity.channels.get(0);
            activity.payChannel = first.key;
            activity.namePayView.setText(first.name);
        }
        // These calls run only after all lists are filled, and the adapter is attached last.
        activity.buildAmountLabels();
        activity.clearChecked();
        activity.amountGrid.setAdapter(activity.gridAdapter);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showMessage(e.getMessage());
    }

    @Override
    public void onNext(Object data) {
        onResult((JSONObject) data);
    }
}
