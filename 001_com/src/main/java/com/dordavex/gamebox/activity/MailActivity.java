/*
 * Paged mail list shown in an expandable list view. initViews attaches an adapter built over
 * mailList, an item click listener and a page listener, each constructed with this activity.
 * onCreate then loads the page index the list view reports. Page loads run MailListTask on an IO
 * thread and deliver to MailListSubscriber on the main thread, and refreshMails runs
 * MailRefreshTask the same way with MailRefreshSubscriber.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.adapter.MailAdapter;
import com.dordavex.gamebox.view.ExpandableLayoutListView;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MailActivity extends BaseActivity {
	ExpandableLayoutListView listView;
	MailAdapter mailAdapter;

	ArrayList mailList;
	/**
	 * Static, so it is shared by every instance, and it is not assigned in this class.
	 */
	static int currentPage;

	private void loadMails(final int page) {
		createObservable(page)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MailListSubscriber(this));
	}

	private static Observable createObservable(final int page) {
		// The page number is captured by the task at creation, so each call builds its own
		// observable for that page.
		return Observable.create(new MailListTask(page))
				.subscribeOn(Schedulers.io());
	}

	private void initViews() {
		listView = (ExpandableLayoutListView) findViewById(R.id.lv);
		mailList = new ArrayList();
		mailAdapter = new MailAdapter(mailList);
		listView.setAdapter(mailAdapter);

		listView.setOnItemClickListener(new MailItemClickListener(this));

		listView.setup(new MailPageListener(this));
	}

	final void refreshMails() {
		createRefreshObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new MailRefreshSubscriber(this));
	}

	private static Observable createRefreshObservable() {
		return Observable.create(new MailRefreshTask())
				.subscribeOn(Schedulers.io());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("邮箱信息");
		setContentView(R.layout.mail_list_activity);
		initViews();
		// initViews must run first, so that listView exists when its page index is read.
		loadMails(listView.getPageIndex());
	}

}
