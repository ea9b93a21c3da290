/*
 * Grid of recharge amounts that reports its full height, so all of its rows show inside a
 * scrolling parent.
 */
package com.dordavex.gamebox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 充值金额表格：放在ScrollView中时展开全部行
 */
public class AmountGridView extends GridView {

    public AmountGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold its mode, so the size is shifted right by two;
        // AT_MOST with that huge bound lets the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
