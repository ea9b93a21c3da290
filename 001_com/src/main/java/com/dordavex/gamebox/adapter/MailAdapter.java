/*
 * Shows one row per mail, each a JSONObject, with its title and time. The body is filled into the
 * expandable_content view but starts hidden.
 */
package com.dordavex.gamebox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordavex.gamebox.R;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 邮件列表：标题、时间，正文点开后显示
 */
public class MailAdapter extends BaseAdapter {
	private ArrayList mails;

	public MailAdapter(ArrayList mails) {
		this.mails = mails;
	}

	@Override
	public int getCount() {
		return mails.size();
	}

	@Override
	public Object getItem(int position) {
		return mails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mail, parent, false);
		}
		JSONObject mail = (JSONObject) mails.get(position);
		((TextView) convertView.findViewById(R.id.tv_mail_title)).setText(mail.optString("title"));
		((TextView) convertView.findViewById(R.id.tv_mail_time)).setText(mail.optString("time"));
		TextView content = (TextView) convertView.findViewById(R.id.expandable_content);
		content.setText(mail.optString("content"));
		// The body is reset to GONE on every bind, so a recycled row that was expanded for another
		// mail starts collapsed. Missing title, time or content fields show as empty text.
		content.setVisibility(View.GONE);
		return convertView;
	}
}
