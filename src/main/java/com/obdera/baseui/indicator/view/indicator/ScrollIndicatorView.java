/*
 * Wraps a FixedIndicatorView in a horizontal scroll view and passes each Indicator call shown here
 * on to it, so the adapter, listeners, bar and selection all live in the inner view. The only
 * extra work here is scrolling: selecting an item also scrolls the row so the chosen tab sits
 * centred. setSplitAuto changes the viewport filling and the inner view's split mode together.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;

/**
 * Tabs in a row that scrolls sideways when they do not fit; the selected tab is scrolled into
 * view. With split auto on, tabs that fit share the width equally.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    /**
     * The scroll view's only child; it holds all adapter, selection and bar state.
     */
    private final FixedIndicatorView tabs;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new FixedIndicatorView(context);
        // Split starts off so tabs keep their natural widths and the row can grow wider than the
        // scroll view.
        tabs.setSplitAuto(false);
        // Wrap-content width lets the row extend past the viewport so there is something to
        // scroll; match-parent height keeps the bar at the view's bottom.
        addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSplitAuto(boolean split) {
        // Filling the viewport stretches the row to at least the scroll view's width, which gives
        // the inner split room to share; the two flags must change together.
        setFillViewport(split);
        tabs.setSplitAuto(split);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.setAdapter(adapter);
    }

    @Override
    public IndicatorAdapter getAdapter() {
        return tabs.getAdapter();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        tabs.setOnItemSelectListener(listener);
    }

    @Override
    public OnItemSelectedListener getOnItemSelectListener() {
        return tabs.getOnItemSelectListener();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        tabs.setOnTransitionListener(listener);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        tabs.setScrollBar(scrollBar);
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Selection is delegated first; the scroll below runs only for an index that has a child
        // view.
        tabs.setCurrentItem(item, anim);
        if (item >= 0 && item < tabs.getChildCount()) {
            View tab = tabs.getChildAt(item);
            // Centres the tab: a tab at left 400, 100 wide, in a 300 wide scroll view gives 400 -
            // (300 - 100) / 2 = 300, leaving the tab 100 px from each edge.
            int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            if (anim) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return tabs.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        tabs.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
