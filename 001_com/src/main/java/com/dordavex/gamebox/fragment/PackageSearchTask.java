/*
 * Scans from FileEngine.getRootPath(null) with a new ApkSearchUtils, then emits that searcher once
 * and completes. It runs on whatever thread subscribes, which PackageManageFragment sets to io.
 */
package com.dordavex.gamebox.fragment;

import android.content.Context;

import com.draratra.engine.ApkSearchUtils;
import com.draratra.engine.FileEngine;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/***
 * 在存储卡上查找安装包、日志和缓存
 */
class PackageSearchTask implements Observable.OnSubscribe<ApkSearchUtils> {
	final Context context;

	PackageSearchTask(Context context) {
		this.context = context;
	}

	@Override
	public void call(Subscriber<? super ApkSearchUtils> subscriber) {
		ApkSearchUtils search = new ApkSearchUtils(context);
		search.FindAllAPKFile(new File(FileEngine.getRootPath(null)));
		subscriber.onNext(search);
		subscriber.onCompleted();
	}
}
