/*
 * Backs the saved-account dropdown with a list of UserInfo, showing each userName and wiring every
 * row's delete view to one shared listener. The listener learns which row was tapped only from the
 * view's tag, so getView rewrites the tag each time a row is bound.
 */
package com.galneza.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galneza.user.UserInfo;
import com.galneza.utils.ResUtils;

import java.util.List;

/**
 * 保存的账号下拉列表：每行账号名和删除按钮（tag 为行号）。
 */
public class AccountAdapter extends BaseAdapter {
    private final Context context;
    private final List<UserInfo> accounts;
    private final View.OnClickListener deleteListener;

    public AccountAdapter(Context context, List<UserInfo> accounts, View.OnClickListener deleteListener) {
        this.context = context;
        this.accounts = accounts;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the dropdown shows no rows instead of failing.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtils.getLayoutId(context, "sjitem_account"), parent, false);
        }
        ((TextView) convertView.findViewById(ResUtils.getId(context, "tv_account_name"))).setText(accounts.get(position).userName);
        View delete = convertView.findViewById(ResUtils.getId(context, "iv_account_delete"));
        // Recycled rows keep their old tag, so it is set again on every bind;
        // AccountActionListener reads it back as the row index.
        delete.setTag(position);
        delete.setOnClickListener(deleteListener);
        return convertView;
    }
}
