/*
 * Lists the signed-in user's account records of the kind held in type. onCreateView builds the
 * list with an empty view and an adapter over records, then loadRecords starts the query.
 * RecordTask runs on an io thread, and RecordSubscriber receives the reply on the main thread,
 * where it fills records and sets the empty view's text.
 */
package com.dordavex.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavex.gamebox.R;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***
 * 账户记录列表：按type（recharge充值 / exchange兑换）向服务器查询当前用户的记录
 */
public class RecordFragment extends Fragment {
	/**
	 * Set by a subclass constructor, such as "recharge"; it is read when loadRecords runs, so it
	 * must be set before the view is created.
	 */
	String type;
	ArrayList records = new ArrayList();
	RecordAdapter recordAdapter;
	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.records_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.records_lv);
		emptyView = (TextView) view.findViewById(R.id.records_empty_tv);
		// The list shows this view whenever the adapter is empty, and RecordSubscriber writes its
		// status or error text into it.
		listView.setEmptyView(emptyView);
		recordAdapter = new RecordAdapter(records);
		listView.setAdapter(recordAdapter);
		// Runs last because the subscriber writes to recordAdapter and emptyView, which must
		// already exist.
		loadRecords();
		return view;
	}

	private void loadRecords() {
		// observeOn delivers the reply on the main thread, where views may be touched.
		createObservable(type)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RecordSubscriber(this));
	}

	private static Observable createObservable(String type) {
		// subscribeOn moves RecordTask's request onto an io thread, away from the main thread.
		return Observable.create(new RecordTask(type)).subscribeOn(Schedulers.io());
	}
}
