/*
 * Shows every item of a ListAdapter side by side in one row and turns a tap on a child into an
 * item click. setAdapter moves the single AdapterObserver from the old adapter to the new one and
 * calls fill. fill drops all children and asks the adapter for a new view for each position. The
 * observer calls fill again on each change or invalidation. onMeasure gives each child its own
 * width and the row's full height, and onLayout places the children edge to edge from the left.
 */
package com.galneza.wight;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out in one row, left to right. A tap on a view is an item
 * click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * One instance for the list's lifetime, so the object unregistered from an old adapter is
     * exactly the one that was registered.
     */
    private final DataSetObserver observer = new AdapterObserver(this);

    public HorizontalListView(Context context) {
        super(context);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops a replaced adapter's later changes from rebuilding this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    // The views are made again from the adapter whenever its data changes
    void fill() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView means no view is reused: each fill builds every child anew.
                View child = adapter.getView(i, null, this);
                // The position is fixed when the view is built; because fill reruns on every data
                // change, it stays in step with the adapter.
                child.setOnClickListener(new ItemClick(this, i));
                // Passing true suppresses a layout request per child; the single requestLayout
                // after the loop covers them all.
                addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exactly this view's measured height, but an UNSPECIFIED width, so each
        // keeps the width it asks for.
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With widths 100 and 80, the first child spans 0 to 100 and the second 100 to 180;
            // both start at the top.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    static class AdapterObserver extends DataSetObserver {
        final HorizontalListView list;

        AdapterObserver(HorizontalListView list) {
            this.list = list;
        }

        @Override
        public void onChanged() {
            list.fill();
        }

        @Override
        public void onInvalidated() {
            list.fill();
        }
    }

    static class ItemClick implements OnClickListener {
        final HorizontalListView list;
        final int position;

        ItemClick(HorizontalListView list, int position) {
            this.list = list;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The adapter is read again at tap time, so the id comes from whatever adapter is set
            // then.
            list.performItemClick(v, position, list.adapter.getItemId(position));
        }
    }
}
