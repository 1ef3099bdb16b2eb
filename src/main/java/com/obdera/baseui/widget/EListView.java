/*
 * Watches raw touches for a downward pull that starts with the list at its top, and its own scroll
 * state for scrolling that stops on the last row. The refreshing flag blocks further onRefresh
 * calls until stopRefresh; onLoadMore has no such guard and runs each time scrolling stops with
 * the last row shown. The view registers itself as its scroll listener, so a scroll listener set
 * from outside replaces these callbacks.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView with pull-to-refresh: pulling down from the top of the list calls
 * onRefresh, scrolling to its end calls onLoadMore. stopRefresh() ends a refresh, after which the
 * next pull starts another.
 */
public class EListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Pixels the finger must travel down from the top of the list to start a refresh. */
    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * Y of the down event when it began at the top, or -1 when the gesture must not refresh.
     */
    private float downY = -1;

    public EListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    private boolean atTop() {
        // The first item is shown and its top is not above the padding; an empty list counts as at
        // the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded only when the gesture starts at the top, so a drag that reaches the top
                // midway does not refresh.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Down at y 50 and up at 200 travels 150 px, past 120, so it refreshes; up at 150
                // travels 100 and does not. Only the end points are compared.
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                }
                // Cleared after every up, so each refresh needs a new down at the top.
                downY = -1;
                break;
            default:
                break;
        }
        // The pull detection consumes nothing; the list still scrolls as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Runs once each time scrolling stops, not on every frame; an empty list never asks for
        // more.
        if (scrollState == SCROLL_STATE_IDLE && refreshListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
