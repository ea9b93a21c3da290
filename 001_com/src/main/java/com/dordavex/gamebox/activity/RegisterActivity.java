/*
 * Shows a two-tab registration screen, phone first and account second. A TabLayout is paired with
 * a ViewPager whose TabPagerAdapter holds one fragment per tab, in title order. onCreate sets the
 * action bar title and the layout before initViews looks up the views.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.adapter.TabPagerAdapter;
import com.dordavex.gamebox.fragment.AccountRegisterFragment;
import com.dordavex.gamebox.fragment.PhoneRegisterFragment;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity {

	private TabPagerAdapter adapter;
	private ArrayList fragments;

	private TabLayout tabLayout;

	private ViewPager viewPager;

	/**
	 * The fragment list must follow the titles' order, since the adapter receives both. An
	 * offscreen limit of 2 keeps both registration pages alive, so text typed in one survives
	 * switching to the other.
	 */
	private void initViews() {
		tabLayout = (TabLayout)findViewById(R.id.tab_layout);
		String[] titles = {"手机注册", "账号注册"};
		for (String title : titles) {
			tabLayout.addTab(tabLayout.newTab().setText(title));
		}
		fragments = new ArrayList();
		fragments.add(new PhoneRegisterFragment());
		fragments.add(new AccountRegisterFragment());
		viewPager = (ViewPager)findViewById(R.id.vp);
		adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(2);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabsFromPagerAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("注册");
		setContentView(R.layout.activity_register);
		initViews();
	}

}
