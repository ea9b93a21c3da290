/*
 * Reads the row index from the delete button's tag, deletes that account through UserManager and
 * closes the popup. If it was the shown account, it then resyncs the fragment's username, password
 * and field.
 */
package com.galneza.module.login;

import android.view.View;

import com.galneza.user.UserManager;

/**
 * 删除下拉列表里的一个账号；删的是当前显示的账号时换成列表里的第一个。
 */
class AccountActionListener implements View.OnClickListener {
    final LoginFragment fragment;

    AccountActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag is the row position that AccountAdapter.getView stored, boxed as an Integer.
        String name = fragment.accounts.get((Integer) v.getTag()).userName;
        UserManager.getInstance().deleteAccount(name);
        fragment.accountPopup.dismiss();
        if (name.equals(fragment.username)) {
            // With no account left, username and password both become empty strings.
            boolean left = fragment.accounts.size() > 0;
            fragment.username = left ? fragment.accounts.get(0).userName : "";
            fragment.password = left ? fragment.accounts.get(0).password : "";
            fragment.usernameEdit.setText(fragment.username);
        }
    }
}
