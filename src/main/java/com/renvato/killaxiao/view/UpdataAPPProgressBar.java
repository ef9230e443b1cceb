/*
 * Draws a rounded horizontal bar: a grey track across the padded area and an orange fill that
 * covers progress percent of its width. setProgress clamps the value and calls invalidate; onDraw
 * works from the stored value and the current size, so progress can be set before or after layout.
 */
package com.renvato.killaxiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条：灰色底槽上从左画出 progress（0-100）所占的橙色部分。
 */
public class UpdataAPPProgressBar extends View {

    /**
     * Kept within 0..100 by setProgress; it starts at 0, which draws only the track.
     */
    private float progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public UpdataAPPProgressBar(Context context) {
        this(context, null);
    }

    public UpdataAPPProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        fillPaint.setColor(Color.parseColor("#FF8503"));
    }

    /**
     * @param progress 0-100，超出时取边界值
     */
    public void setProgress(float progress) {
        // NaN fails every comparison, so it is checked explicitly. Examples: -5 becomes 0, NaN
        // becomes 0, and 140 becomes 100.
        if (Float.isNaN(progress) || progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 6dp, truncated (12px at density 2). resolveSize lets an exact
        // layout height win and otherwise caps 6dp at an AT_MOST limit.
        int defaultHeight = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // When the padding leaves no area, nothing is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        // A corner radius of half the height makes both ends fully round.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // Example: with an inner width of 300px and progress 40, the fill ends 120px from left. At
        // progress 0, end equals left and the fill is skipped.
        float end = left + (right - left) * progress / 100f;
        if (end > left) {
            rect.set(left, top, end, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
