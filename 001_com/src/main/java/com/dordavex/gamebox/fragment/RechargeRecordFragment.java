/*
 * Shows recharge records by fixing RecordFragment's query type to "recharge" before its view is
 * created.
 */
package com.dordavex.gamebox.fragment;

/***
 * 充值记录
 */
public class RechargeRecordFragment extends RecordFragment {
	public RechargeRecordFragment() {
		type = "recharge";
	}
}
