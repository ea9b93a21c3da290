/*
 * Account-records screen with two tabs, each backed by a fragment in a ViewPager. initViews adds
 * the titled tabs, builds the fragment list in the same order as the titles, wraps both in a
 * TabPagerAdapter and links the TabLayout to the pager, so swiping and tapping a tab stay in step.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.adapter.TabPagerAdapter;
import com.dordavex.gamebox.fragment.ExchangeRecordFragment;
import com.dordavex.gamebox.fragment.RechargeRecordFragment;

import java.util.ArrayList;

/***
 * 账户记录
 * 
 */
public class CountActivity extends BaseActivity {
	private ArrayList fragments;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;

	private void initViews() {
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		// Titles and fragments are paired by index: the first title goes with
		// RechargeRecordFragment and the second with ExchangeRecordFragment.
		String[] titles = { "充值记录", "获取兑换" };
		for (String title : titles) {
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}
		// 初始化

		fragments = new ArrayList();
		fragments.add(new RechargeRecordFragment());
		fragments.add(new ExchangeRecordFragment());
		viewPager = (ViewPager) findViewById(R.id.vp);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both pages alive while either one is shown, so switching tabs does
		// not recreate a fragment.
		viewPager.setOffscreenPageLimit(2);
		tabLayout.setupWithViewPager(viewPager);
		// setTabsFromPagerAdapter rebuilds the tabs from the adapter's titles, replacing the tabs
		// added in the loop above.
		tabLayout.setTabsFromPagerAdapter(pagerAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("账户记录");
		setContentView(R.layout.count_activity);
		initViews();
	}

}
