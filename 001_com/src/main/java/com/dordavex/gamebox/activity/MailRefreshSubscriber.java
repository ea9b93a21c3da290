/*
 * Applies the same code and data checks as MailListSubscriber, but keeps the existing mails and
 * appends the next page. An empty page shows a no-more-mail message.
 */
package com.dordavex.gamebox.activity;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下一页邮件：接在列表后面
 */
class MailRefreshSubscriber extends MailListSubscriber {

	MailRefreshSubscriber(MailActivity activity) {
		super(activity);
	}

	@Override
	public void onResult(JSONObject result) {
		JSONArray mails = result.optJSONArray("data");
		if (result.optInt("code", -1) != 0 || mails == null) {
			Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		showMails(mails, "没有更多邮件");
	}
}
