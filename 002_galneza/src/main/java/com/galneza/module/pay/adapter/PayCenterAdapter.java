/*
 * Turns the pay centre's OrderInfo list into TextViews built in code, one centred, padded and
 * framed cell per channel that shows getName().
 */
package com.galneza.module.pay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galneza.data.model.OrderInfo;
import com.galneza.utils.ResUtils;

import java.util.List;

/**
 * The pay centre's channels, one framed cell with the channel's name each.
 */
public class PayCenterAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderInfo> items;

    public PayCenterAdapter(Context context, List<OrderInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; every property is set again below
        // because a reused cell may come from another row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so cells look smaller on denser screens.
        view.setPadding(30, 30, 30, 30);
        view.setBackgroundResource(ResUtils.getDrawableId(context, "sj_shape_gray_line"));
        view.setText(items.get(position).getName());
        return view;
    }
}
