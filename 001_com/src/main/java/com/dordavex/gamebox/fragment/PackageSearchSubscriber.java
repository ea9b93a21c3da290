/*
 * Applies a finished ApkSearchUtils result to PackageManageFragment. It replaces the list with
 * apks first and then files, sets the empty-list text and refreshes the adapter. On error only the
 * empty text changes, to a failure message.
 */
package com.dordavex.gamebox.fragment;

import com.draratra.engine.ApkSearchUtils;

import rx.Subscriber;

/***
 * 把查到的安装包、日志和缓存交给列表
 */
class PackageSearchSubscriber extends Subscriber<ApkSearchUtils> {
	final PackageManageFragment fragment;

	PackageSearchSubscriber(PackageManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		fragment.emptyView.setText("查找失败");
	}

	@Override
	public void onNext(ApkSearchUtils search) {
		fragment.packages.clear();
		fragment.packages.addAll(search.getMyApks());
		fragment.packages.addAll(search.getMyFiles());
		fragment.emptyView.setText("没有找到安装包");
		fragment.packageAdapter.notifyDataSetChanged();
	}
}
