// Stand-in for the SmartRefreshLayout library (1.0.x API), written for this app; not the library's code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Pull-to-refresh layout around one list. The pull-down gesture is the served SwipeRefreshLayout's;
 * load-more is raised once each time the list is scrolled to its end (a list that can scroll), or when
 * the user drags up by a short way on a list that already stands at its end (also a list that fits).
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Named in full: inside this class the simple name is SwipeRefreshLayout's own member interface.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;

    /** The scrolling view whose end is target, and whether its end has been reported. */
    private View hookedTarget;
    private boolean endReported;

    /** The current drag: where it began, whether it began at the end, whether it fired. */
    private float downY;
    private boolean downAtEnd;
    private boolean dragFired;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        this.loadmoreListener = listener;
        hookTarget();
    }

    public void setEnableLoadmore(boolean enable) {
        this.enableLoadmore = enable;
        if (enable) {
            hookTarget();
        }
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadmore() {
        // No footer is shown, so there is nothing to close.
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookTarget();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hookTarget();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookTarget();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hookTarget();
                downY = ev.getY();
                downAtEnd = hookedTarget != null && !hookedTarget.canScrollVertically(1);
                dragFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float threshold = 48 * getResources().getDisplayMetrics().density;
                if (downAtEnd && !dragFired && downY - ev.getY() > threshold
                        && hookedTarget != null && !hookedTarget.canScrollVertically(1)) {
                    dragFired = true;
                    endReported = true;
                    fireLoadmore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Called whenever the target view has scrolled or laid out its items anew. */
    private void onTargetScrolled(View target) {
        if (target.canScrollVertically(1)) {
            endReported = false;
            return;
        }
        // At the end; only a list that is longer than its view has been scrolled there.
        if (!endReported && target.canScrollVertically(-1)) {
            endReported = true;
            fireLoadmore();
        }
    }

    private void fireLoadmore() {
        if (enableLoadmore && loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** Finds the scrolling view inside and listens to its scrolling, once per view. */
    private void hookTarget() {
        View target = findScrollingView(this);
        if (target == null || target == hookedTarget) {
            return;
        }
        hookedTarget = target;
        endReported = false;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (target == hookedTarget) {
                        onTargetScrolled(recyclerView);
                    }
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (target == hookedTarget) {
                        onTargetScrolled(v);
                    }
                }
            });
        } else {
            target.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (target == hookedTarget) {
                        onTargetScrolled(target);
                    }
                }
            });
        }
    }

    /** The first list or scroll view inside (depth first), else the first child of this layout. */
    private View findScrollingView(ViewGroup parent) {
        View firstChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent == this && child instanceof ImageView) {
                continue; // the refresh indicator of SwipeRefreshLayout
            }
            if (isScrollingView(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View inner = findScrollingView((ViewGroup) child);
                if (inner != null) {
                    return inner;
                }
            }
            if (firstChild == null && parent == this) {
                firstChild = child;
            }
        }
        return firstChild;
    }

    private static boolean isScrollingView(View view) {
        return view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView;
    }
}
