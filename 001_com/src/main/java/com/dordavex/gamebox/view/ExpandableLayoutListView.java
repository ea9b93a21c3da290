/*
 * A list that counts pages as the user scrolls to the bottom, and shows or hides part of a row.
 * setup installs a scroll listener that raises pageIndex and asks the caller for the next page;
 * toggle flips one row's expandable part.
 */
package com.dordavex.gamebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dordavex.gamebox.R;

/**
 * 分页加载、条目可展开的列表：滑到底部时翻到下一页，
 * 条目里 id 为 expandable_content 的部分可展开/收起
 */
public class ExpandableLayoutListView extends ListView {
	/**
	 * Page 1 counts as loaded, so the first trip to the bottom makes it 2.
	 */
	private int pageIndex = 1;

	public interface OnNextPageListener {
		void onNextPage();
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(final OnNextPageListener listener) {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires each time scrolling stops with the last row visible; an empty list never
				// fires.
				if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
						&& getLastVisiblePosition() == getCount() - 1) {
					// Raised before the callback, so getPageIndex called inside onNextPage already
					// returns the page to load.
					pageIndex++;
					listener.onNextPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void toggle(View item) {
		// The row must contain an expandable_content view, or the next line throws.
		View content = item.findViewById(R.id.expandable_content);
		content.setVisibility(content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
