/*
 * Measures with an AT_MOST height spec at the largest size a spec can carry. The list therefore
 * lays out every row and reports their full height to the scrolling parent, instead of only the
 * rows that fit.
 */
package com.renvato.killaxiao.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 RecyclerView：高度按全部行量出，所有行都显示，由外层负责滚动。
 */
public class RecycleViewForScrollView extends RecyclerView {

    public RecycleViewForScrollView(Context context) {
        super(context);
    }

    public RecycleViewForScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewForScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the size inside the spec's size bits, so the AT_MOST mode
        // bits stay intact.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
