/*
 * Lists downloaded game files and lets the user start or install each one. On every onResume,
 * loadGames rebuilds the shared games list from the finished download tasks, working out each
 * package name, install state and display name. GameAdapter renders the list, and button taps come
 * back through openGame.
 */
package com.dordavex.gamebox.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.gamebox.R;
import com.draratra.engine.MyApk;
import com.draratra.engine.PkgUtils;
import com.draratra.engine.download.DL;
import com.draratra.engine.download.DlTaskData;

import java.io.File;
import java.util.ArrayList;

/***
 * 游戏管理：下载引擎已下载完的游戏，已安装的可启动，未安装的可安装
 */
public class GameManageFragment extends Fragment {
	/** 与ApkSearchUtils的安装状态一致：0已安装 1未安装 */
	static final int INSTALLED = 0;
	static final int UNINSTALLED = 1;

	ArrayList games = new ArrayList();
	GameAdapter gameAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.records_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.records_lv);
		TextView emptyView = (TextView) view.findViewById(R.id.records_empty_tv);
		emptyView.setText("暂无已下载的游戏");
		listView.setEmptyView(emptyView);
		gameAdapter = new GameAdapter(this, games);
		listView.setAdapter(gameAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadGames();
	}

	/** 安装后回到本页时刷新安装状态 */
	private void loadGames() {
		// The list is cleared and refilled in place because GameAdapter holds this same ArrayList.
		games.clear();
		PackageManager pm = getActivity().getPackageManager();
		for (DlTaskData task : DL.queryDownloaded()) {
			File file = new File(task.path, task.file);
			// The package name comes from the archive itself when it can be parsed; otherwise it
			// falls back to PkgUtils.checkPKG on the task's other field.
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			String packageName = info != null ? info.packageName : PkgUtils.checkPKG(task.other);
			MyApk game = new MyApk();
			game.setPackageName(packageName);
			game.setFilePath(file.getAbsolutePath());
			game.setFileLength(file.length());
			game.setInstalled(PkgUtils.isAppInstalled(packageName) ? INSTALLED : UNINSTALLED);
			String name = PkgUtils.getAppNameByPkg(packageName);
			// Falls back to the file name when no app name is found for the package.
			game.setApkName(name != null ? name : task.file);
			games.add(game);
		}
		gameAdapter.notifyDataSetChanged();
	}

	/** 已安装的启动，未安装的打开安装界面 */
	final void openGame(MyApk game) {
		boolean started = game.getInstalled() == INSTALLED
				? PkgUtils.startAppByPkg(game.getPackageName())
				: PkgUtils.installApk(new File(game.getFilePath()));
		// A false result from either call shows a toast whose text depends on which branch was
		// taken.
		if (!started) {
			Toast.makeText(getActivity(), game.getInstalled() == INSTALLED ? "无法启动该游戏" : "安装包不存在", Toast.LENGTH_SHORT).show();
		}
	}
}
