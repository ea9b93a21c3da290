/*
 * Registers by phone through a PhoneLoginContract presenter. The code button asks for an SMS code,
 * the register button sends the phone and code, and the presenter's callbacks update the form. The
 * constructor builds a PhoneLoginPresenter for this view without keeping it, so presenter is set
 * only through setPresenter and must be set before any click or onDestroy.
 */
package com.dordavex.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.gamebox.R;
import com.galneza.module.login.contract.PhoneLoginContract;
import com.galneza.module.login.contract.PhoneLoginView;
import com.galneza.module.login.presenter.PhoneLoginPresenter;

/***
 * 手机注册：先获取短信验证码，再用手机号和验证码注册，验证码即为密码
 */
public class PhoneRegisterFragment extends Fragment implements PhoneLoginView, View.OnClickListener {
	PhoneLoginContract presenter;
	private EditText phoneInput;
	private EditText codeInput;
	private TextView resultView;

	public PhoneRegisterFragment() {
		new PhoneLoginPresenter(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.records_phone_register, container, false);
		phoneInput = (EditText) view.findViewById(R.id.records_phone_et);
		codeInput = (EditText) view.findViewById(R.id.records_code_et);
		resultView = (TextView) view.findViewById(R.id.records_result_tv);
		view.findViewById(R.id.records_code_btn).setOnClickListener(this);
		view.findViewById(R.id.records_register_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The phone is read and trimmed for both buttons, and any click other than the code button
		// counts as register.
		String phone = phoneInput.getText().toString().trim();
		if (v.getId() == R.id.records_code_btn) {
			presenter.requestSmsCode(getActivity(), phone);
		} else {
			presenter.registerByPhone(getActivity(), phone, codeInput.getText().toString().trim());
		}
	}

	@Override
	public void setPresenter(PhoneLoginContract presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onSmsCodeSent(String phone, String code) {
		Toast.makeText(getActivity(), "验证码已发送至" + phone, Toast.LENGTH_SHORT).show();
		// A non-empty code from the callback is filled into the code field, so the user can
		// register without typing it; an empty or null code leaves the field as it is.
		if (!TextUtils.isEmpty(code)) {
			codeInput.setText(code);
		}
	}

	@Override
	public void onPhoneLoginSuccess(String phone, String code) {
		// 注册页不做手机登录
	}

	@Override
	public void onRegisterSuccess(String message, String account, String password) {
		// Shows the account and password exactly as the callback gives them.
		resultView.setText(message + "\n账号：" + account + "\n密码：" + password);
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
