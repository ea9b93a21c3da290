/*
 * Finds installable packages, logs and caches on storage and lets the user install or delete them.
 * onCreateView starts a PackageSearchTask on the io scheduler and delivers its result on the main
 * thread to PackageSearchSubscriber. That subscriber refills the shared packages list and the
 * emptyView text, while PackageAdapter renders the list and calls installPackage or deletePackage.
 */
package com.dordavex.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordavex.gamebox.R;
import com.draratra.engine.ApkSearchUtils;
import com.draratra.engine.MyApk;
import com.draratra.engine.MyFile;
import com.draratra.engine.PkgUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 安装包管理：存储卡上的安装包（可安装、删除）与日志、缓存（可删除）
 */
public class PackageManageFragment extends Fragment {
	ArrayList packages = new ArrayList();
	PackageAdapter packageAdapter;
	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.records_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.records_lv);
		emptyView = (TextView) view.findViewById(R.id.records_empty_tv);
		listView.setEmptyView(emptyView);
		packageAdapter = new PackageAdapter(this, packages);
		listView.setAdapter(packageAdapter);
		// The search runs each time the view is created; onResume does not repeat it.
		loadPackages();
		return view;
	}

	private void loadPackages() {
		createObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new PackageSearchSubscriber(this));
	}

	private Observable createObservable() {
		return Observable.create(new PackageSearchTask(getActivity())).subscribeOn(Schedulers.io());
	}

	final void installPackage(MyApk apk) {
		if (!PkgUtils.installApk(new File(apk.getFilePath()))) {
			Toast.makeText(getActivity(), "安装包不存在", Toast.LENGTH_SHORT).show();
		}
	}

	/** 删除文件（缓存为整个目录）并移出列表 */
	final void deletePackage(Object item) {
		// A MyApk gives its file path; anything else is read as a MyFile.
		String path = item instanceof MyApk ? ((MyApk) item).getFilePath() : ((MyFile) item).FilePath;
		deleteFile(new File(path));
		// Removing from packages updates the screen only because PackageAdapter holds this same
		// list.
		packages.remove(item);
		packageAdapter.notifyDataSetChanged();
	}

	private static void deleteFile(File file) {
		// listFiles returns null for a plain file, which ends the recursion. Directories are
		// emptied first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
