/*
 * Supplies one page per entry of the fragment list, with tab titles taken from the parallel titles
 * array. Page count follows the list, so titles needs at least as many entries as there are
 * fragments.
 */
package com.dordavex.gamebox.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/***
 * 标签页适配器：每页一个Fragment，标题取自titles
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
	private List fragments;
	private String[] titles;

	public TabPagerAdapter(FragmentManager fm, List fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
