/*
 * Screen for logging in with a 49 account: the user queries accounts, picks one from the result
 * list or types it, and logs in with a password. Clicks from four views all go to onClick, which
 * passes the input to the presenter or opens an AgreementDialog. The presenter answers through the
 * AccountView methods. On success the typed credentials are saved, Constants.autoLoginPending is
 * set and the screen closes. onDestroy stops the presenter.
 */
package com.galneza.module.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.galneza.config.Constants;
import com.galneza.module.BaseFragment2;
import com.galneza.module.login.contract.AccountContract;
import com.galneza.module.login.contract.AccountView;
import com.galneza.module.login.presenter.AccountPresenter;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;
import com.galneza.wight.AgreementDialog;

import java.util.List;

/**
 * 49 账号登录：查询账号、输入密码登录。登录成功后账号存入列表，回到登录页自动登录。
 */
public class Game49Fragment extends BaseFragment2 implements AccountView {
    AccountContract presenter;
    /**
     * This field is package-private so QueriedAccountClickListener can write the chosen name into
     * it.
     */
    EditText accountEdit;
    private EditText passwordEdit;
    private ListView accountList;

    public Game49Fragment() {
        // The new presenter is not stored here; the field is filled only through setPresenter.
        new AccountPresenter(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(ResUtils.getLayoutId(getActivity(), "sjfrg_game49"), container, false);
        accountEdit = (EditText) content.findViewById(ResUtils.getId(getActivity(), "et_account"));
        passwordEdit = (EditText) content.findViewById(ResUtils.getId(getActivity(), "et_password"));
        accountList = (ListView) content.findViewById(ResUtils.getId(getActivity(), "lv_accounts"));
        accountList.setOnItemClickListener(new QueriedAccountClickListener(this));
        // Looks each view up by its resource name and makes this fragment its click listener.
        for (String id : new String[]{"btn_query", "btn_login", "tv_agreement", "tv_privacy"}) {
            content.findViewById(ResUtils.getId(getActivity(), id)).setOnClickListener(this);
        }
        return content;
    }

    @Override
    public String getTitle() {
        return "49账号登录";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the account is trimmed; the password is passed exactly as typed.
        String account = accountEdit.getText().toString().trim();
        // These ids come from ResUtils at run time and are not compile-time constants, so a switch
        // cannot be used.
        if (id == ResUtils.getId(getActivity(), "btn_query")) {
            presenter.queryAccount(getActivity(), account);
        } else if (id == ResUtils.getId(getActivity(), "btn_login")) {
            presenter.loginAccount(getActivity(), account, passwordEdit.getText().toString());
        } else if (id == ResUtils.getId(getActivity(), "tv_agreement")) {
            // The agreement link opens AgreementDialog with 1, and the privacy link opens it with
            // 2.
            new AgreementDialog(getActivity(), 1).show();
        } else if (id == ResUtils.getId(getActivity(), "tv_privacy")) {
            new AgreementDialog(getActivity(), 2).show();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void setPresenter(AccountContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAccounts(String username, List<String> accounts) {
        accountList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, accounts));
    }

    @Override
    public void showSuccess(String message) {
        showToast(message);
        // Saves the fields as they read at this moment, trimming the account in the same way as
        // onClick.
        UserManager.getInstance().saveAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString(), null);
        Constants.autoLoginPending = true;
        close();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }
}
