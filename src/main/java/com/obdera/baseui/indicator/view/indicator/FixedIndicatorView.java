/*
 * Lays one tab per adapter item in a horizontal row and draws a bar under the selected tab,
 * sliding it between tabs while a pager is dragged. buildTabs creates or reuses tabs when the
 * adapter is set or changes. updateTabs then marks the selected tab and reports each tab's select
 * fraction to the transition listener.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;

/**
 * Tabs side by side in a row. With split on (the default) they share the width equally; with it
 * off each takes its own width. The scroll bar is drawn under the selected tab.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener itemSelectedListener;
    private OnTransitionListener transitionListener;
    private ColorBar scrollBar;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;
    private boolean split = true;

    /**
     * Rebuilds the tabs whenever the adapter calls notifyDataSetChanged.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        super(context);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setSplitAuto(boolean split) {
        this.split = split;
        buildTabs();
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildTabs();
    }

    @Override
    public IndicatorAdapter getAdapter() {
        return adapter;
    }

    private void buildTabs() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The tab already at this index is offered for reuse; when the adapter returns a
            // different view, it replaces the old one at the same index.
            View convertView = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, convertView, this);
            if (tab != convertView) {
                if (convertView != null) {
                    removeViewAt(i);
                }
                addView(tab, i);
            }
            // Split gives every tab width 0 and weight 1, so three tabs in a 300 px row each get
            // 100 px.
            LayoutParams params = split
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(params);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous item is read before setCurrentItem changes it, so the listener
                    // gets both the old and the new index.
                    int pre = currentItem;
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
        }
        // Tabs beyond the new count, left over from a longer list, are removed from the end.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // Keeps the selection in range after the list shrinks: item 4 with 3 tabs becomes 2, and
        // with no tabs becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == currentItem ? 1f : 0f);
            }
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return itemSelectedListener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        // Runs at once so the new listener receives the current state of every tab.
        updateTabs();
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Without an adapter only negative items are rejected.
        if (item < 0 || (adapter != null && item >= adapter.getCount())) {
            return;
        }
        currentItem = item;
        // The bar position is reset too, so the bar jumps straight to the tab.
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (transitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                // Example: position 1 with offset 0.25 gives tab 1 a fraction of 0.75, tab 2 a
                // fraction of 0.25 and every other tab 0; currentItem is not changed here.
                float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0f;
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float width = tab.getWidth();
        // Interpolates between this tab and the next: a tab at left 0 and width 100, with the next
        // at left 100 and width 150, gives left 50 and width 125 at offset 0.5.
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        scrollBar.draw(canvas, left, width, getHeight());
    }
}
