/*
 * Binds each MyApk in GameManageFragment's list to a row showing name, package and size. The
 * button is labeled by install state, and a tap calls GameManageFragment.openGame with that row's
 * game.
 */
package com.dordavex.gamebox.fragment;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.draratra.engine.MyApk;

import java.util.List;

/***
 * 一个已下载的游戏：名称、包名与大小、启动/安装按钮
 */
class GameAdapter extends BaseAdapter implements View.OnClickListener {
	private final GameManageFragment fragment;
	private List games;

	GameAdapter(GameManageFragment fragment, List games) {
		this.fragment = fragment;
		this.games = games;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.records_game_item, parent, false);
		}
		// With no package name only the formatted size shows. Otherwise the name and two spaces
		// come first, as in "com.example.game  12.3 MB".
		MyApk game = (MyApk) games.get(position);
		((TextView) convertView.findViewById(R.id.records_name_tv)).setText(game.getApkName());
		((TextView) convertView.findViewById(R.id.records_info_tv)).setText((game.getPackageName() == null ? "" : game.getPackageName() + "  ")
				+ Formatter.formatFileSize(parent.getContext(), game.getFileLength()));
		Button openButton = (Button) convertView.findViewById(R.id.records_open_btn);
		openButton.setText(game.getInstalled() == GameManageFragment.INSTALLED ? "启动" : "安装");
		// The game is stored on the button's tag, so the one shared listener, this adapter, knows
		// which row was tapped even after the view is recycled.
		openButton.setTag(game);
		openButton.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		fragment.openGame((MyApk) v.getTag());
	}
}
