/*
 * Lists the platform-coin pay items as TextViews built in code and keeps one selected position,
 * which it marks with the gray frame drawable. Callers change the selection through
 * setSelectedPosition, which redraws the list.
 */
package com.galneza.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galneza.data.model.OrderInfo;
import com.galneza.utils.ResUtils;

import java.util.List;

/**
 * The platform-coin pay items; the selected one is framed.
 */
public class PayOptionAdapter extends BaseAdapter {
    private final Context context;
    private final List<OrderInfo> items;
    /**
     * This starts at 0, so the first item is framed before any selection is made.
     */
    private int selectedPosition;

    public PayOptionAdapter(Context context, List<OrderInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding every visible row moves the frame from the old item to the new one.
        notifyDataSetChanged();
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(30, 20, 30, 20);
        if (position == selectedPosition) {
            view.setBackgroundResource(ResUtils.getDrawableId(context, "sj_shape_gray_line"));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        view.setText(items.get(position).getName());
        return view;
    }
}
