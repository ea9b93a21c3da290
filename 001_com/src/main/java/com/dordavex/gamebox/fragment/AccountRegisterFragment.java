/*
 * Registers an account from the account and password fields through an AccountContract presenter
 * and shows the result as text or a toast. The constructor builds an AccountPresenter for this
 * view without keeping it. presenter is set only through setPresenter, so that call must come
 * before any click or onDestroy.
 */
package com.dordavex.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.gamebox.R;
import com.draratra.engine.DeviceEngine;
import com.galneza.module.login.contract.AccountContract;
import com.galneza.module.login.contract.AccountView;
import com.galneza.module.login.presenter.AccountPresenter;

import java.util.List;

/***
 * 账号注册：账号和密码
 */
public class AccountRegisterFragment extends Fragment implements AccountView, View.OnClickListener {
	AccountContract presenter;
	private EditText accountInput;
	private EditText passwordInput;
	private TextView resultView;

	public AccountRegisterFragment() {
		new AccountPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.records_account_register, container, false);
		accountInput = (EditText) view.findViewById(R.id.records_account_et);
		passwordInput = (EditText) view.findViewById(R.id.records_password_et);
		resultView = (TextView) view.findViewById(R.id.records_result_tv);
		view.findViewById(R.id.records_register_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The account is trimmed but the password is sent as typed, so spaces count. The third
		// argument is always an empty string, and the last is DeviceEngine.Danlimoshi().getImei().
		presenter.registerAccount(getActivity(), accountInput.getText().toString().trim(),
				passwordInput.getText().toString(), "", DeviceEngine.Danlimoshi().getImei());
	}

	@Override
	public void setPresenter(AccountContract presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showAccounts(String username, List<String> accounts) {
		// 注册页不查询账号
	}

	@Override
	public void showSuccess(String message) {
		// The account is read from the field again at success time, so an edit made while the
		// request was pending changes what is displayed.
		resultView.setText(message + "\n账号：" + accountInput.getText().toString().trim());
	}

	@Override
	public void showError(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.stop();
	}
}
