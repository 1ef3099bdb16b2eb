/*
 * Builds one TabView per adapter entry into a vertical LinearLayout inside the ScrollView, and
 * wires each tab's click to setTabSelected. selectedPosition records the checked tab, or -1 for
 * none. setTabSelected unchecks the old tab, checks the new one and calls every listener.
 * Replacing the adapter discards all tabs and the selection without calling any listener, so no
 * tab is selected until setTabSelected is called.
 */
package com.obdera.zikao365.gcpj.mine.view.widget.verticaltab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of tabs (one per adapter entry) that scrolls vertically. One tab is selected at a time;
 * tapping or {@link #setTabSelected(int)} selects one and tells the listeners (reselected when it
 * was already selected).
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout tabContainer;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter adapter;
    /**
     * -1 means no tab is selected, so the first setTabSelected always counts as a new selection,
     * never a reselection.
     */
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the view's height.
        setFillViewport(true);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null is ignored. The same listener added twice is called twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setTabAdapter(TabAdapter adapter) {
        this.adapter = adapter;
        tabContainer.removeAllViews();
        selectedPosition = -1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copy of the loop index for the click listener to capture.
            final int position = i;
            TabView tab = new TabView(getContext());
            tab.setIcon(adapter.getIcon(i)).setTitle(adapter.getTitle(i));
            int background = adapter.getBackground(i);
            // Only positive ids are applied, so both -1 and 0 keep the default background.
            if (background > 0) {
                tab.setBackgroundResource(background);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    public TabView getTabAt(int position) {
        // The cast holds because the container only receives TabViews from setTabAdapter. An
        // out-of-range position returns null.
        return (TabView) tabContainer.getChildAt(position);
    }

    public void setTabSelected(int position) {
        // Out-of-range positions are ignored silently, including every position when no adapter is
        // set.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        TabView tab = getTabAt(position);
        if (position == selectedPosition) {
            // Iterates over a copy, so a listener may add listeners during the callback without
            // breaking the loop.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab, position);
            }
            return;
        }
        // Guards the old index, so with -1 nothing is unchecked.
        if (selectedPosition >= 0 && selectedPosition < getTabCount()) {
            getTabAt(selectedPosition).setChecked(false);
        }
        // The position is stored before listeners run. A listener that selects the same position
        // again therefore gets a reselection.
        selectedPosition = position;
        tab.setChecked(true);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab, position);
        }
    }
}
