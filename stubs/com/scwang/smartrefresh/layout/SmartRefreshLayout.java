package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b;
import com.scwang.smartrefresh.layout.b.d;

/**
 * Stand-in for the refresh layout library's layout, around one scrolling child: a pull down while
 * the child is at its top starts a refresh, a drag up while it is at its end starts a load-more;
 * each runs until h() or i() ends it.
 */
public class SmartRefreshLayout extends FrameLayout implements j {
    private d refreshListener;
    private b loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void b(d listener) {
        refreshListener = listener;
    }

    @Override
    public void b(b listener) {
        loadMoreListener = listener;
    }

    @Override
    public void h() {
        refreshing = false;
    }

    @Override
    public void i() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View child = getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && child != null && !refreshing && !loading) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !child.canScrollVertically(-1) && refreshListener != null) {
                refreshing = true;
                refreshListener.a_(this);
            } else if (dy < -touchSlop && !child.canScrollVertically(1) && loadMoreListener != null) {
                loading = true;
                loadMoreListener.a(this);
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
