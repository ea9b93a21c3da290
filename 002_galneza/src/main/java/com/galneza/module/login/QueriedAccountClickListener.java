/*
 * Puts the tapped queried account name into the fragment's account field without starting a query
 * or a login.
 */
package com.galneza.module.login;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点查到的账号：填入账号框。
 */
class QueriedAccountClickListener implements AdapterView.OnItemClickListener {
    final Game49Fragment fragment;

    QueriedAccountClickListener(Game49Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter that showAccounts sets, an ArrayAdapter of String, so
        // the cast holds.
        fragment.accountEdit.setText((String) parent.getItemAtPosition(position));
    }
}
