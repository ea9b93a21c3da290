/*
 * Copies the tapped saved account's username and password into the fragment, shows the name in the
 * username field and closes the popup.
 */
package com.galneza.module.login;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.user.UserInfo;

/**
 * 选中下拉列表里的账号：填入并收起列表。
 */
class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginFragment fragment;

    AccountItemClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.accounts directly, so the popup's rows must keep that list's
        // order.
        UserInfo account = fragment.accounts.get(position);
        fragment.username = account.userName;
        fragment.password = account.password;
        fragment.usernameEdit.setText(account.userName);
        fragment.accountPopup.dismiss();
    }
}
