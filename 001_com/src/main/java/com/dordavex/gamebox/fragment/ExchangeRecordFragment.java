/*
 * A RecordFragment whose type is set to "exchange" when it is constructed.
 */
package com.dordavex.gamebox.fragment;

/***
 * 获取兑换记录
 */
public class ExchangeRecordFragment extends RecordFragment {
	public ExchangeRecordFragment() {
		type = "exchange";
	}
}
