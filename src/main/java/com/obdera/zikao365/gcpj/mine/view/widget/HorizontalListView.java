/*
 * Lays out every adapter item side by side in one row and scrolls the row sideways with scrollTo.
 * A new adapter or a data change sets dataChanged, and the next onMeasure then rebuilds all
 * children from the adapter. onLayout places the children left to right and derives maxScrollX,
 * the limit used by drag scrolling and by setSelection. Every touch goes to the children first and
 * then to a GestureDetector. The detector scrolls on drags and turns a tap into performItemClick
 * on the child under it.
 */
package com.obdera.zikao365.gcpj.mine.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out in one row, left to right, that scrolls sideways by dragging. Each item's view
 * comes from the adapter; a tap on an item reaches the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Starts true so that the first measure pass builds the children. With a null adapter the
     * rebuild only clears them.
     */
    private boolean dataChanged = true;
    /**
     * Largest scroll offset: total child width minus the view's width, never below 0, set in
     * onLayout. For example, children 300 px wide in a 200 px view give 100.
     */
    private int maxScrollX;
    private final GestureDetector gestureDetector;

    /**
     * Both callbacks only flag a rebuild and request layout. The children are recreated in the
     * next onMeasure, not here.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes dispatchTouchEvent report the gesture as handled from its
                // first event.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so it is added to the offset
                // and clamped to 0..maxScrollX. For example, scrollX 90 and distanceX 20 with
                // maxScrollX 100 give 100.
                int x = Math.max(0, Math.min(maxScrollX, getScrollX() + (int) distanceX));
                scrollTo(x, 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adds the scroll offset because child hit rectangles use the unscrolled positions
                // set in onLayout. For example, a tap at x 50 with scrollX 100 tests x 150.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        // The child index equals the adapter position, because fillChildren adds
                        // one child per item in order.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap outside every child does not count as a click.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaching from the old adapter stops its data changes from triggering layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        dataChanged = true;
        // Returns to the start because the old offset may not fit the new content.
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only positions with a built child are accepted. The offset is capped at maxScrollX,
        // which is 0 before the first layout.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(Math.min(maxScrollX, getChildAt(position).getLeft()), 0);
        }
    }

    private void fillChildren() {
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item gets a fresh view with no convertView, and all items are created at once.
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params are as wide as their content and as tall as the row.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            // addViewInLayout adds children during measuring without requesting another layout.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
            dataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be at most the row's height unless the row itself is unbounded.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is imposed. MATCH_PARENT and WRAP_CONTENT are negative,
            // so both measure the child at its natural width.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // For example, AT_MOST 120 with a 150 px tallest child gives 120. The width always takes
        // the given size.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(heightSize, maxChildHeight) : maxChildHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child sits at top 0 with its measured size, and x accumulates the widths.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // For example, widths 80+80+80 = 240 in a 200 px view give maxScrollX 40.
        maxScrollX = Math.max(0, x - (right - left));
        // Pulls the offset back when the content has shrunk below it.
        if (getScrollX() > maxScrollX) {
            scrollTo(maxScrollX, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector sees every event too. The result is true
        // if either one handled it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
