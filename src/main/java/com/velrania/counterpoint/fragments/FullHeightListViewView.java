/*
 * A ListView that measures its height from every row rather than from the space its parent offers,
 * so it reports its whole content height.
 */
package com.velrania.counterpoint.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullHeightListViewView extends ListView {

    public FullHeightListViewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullHeightListViewView(Context context) {
        super(context);
    }

    public FullHeightListViewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A MeasureSpec keeps the mode in its top two bits, so the size is shifted to fit in the
        // remaining 30; AT_MOST with this huge limit makes ListView measure all rows.
        int heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom);
    }
}
