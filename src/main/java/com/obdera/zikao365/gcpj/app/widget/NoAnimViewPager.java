/*
 * ViewPager whose swipe paging can be switched off, and whose one-argument setCurrentItem always
 * jumps to the page without the smooth scroll.
 */
package com.obdera.zikao365.gcpj.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页 ViewPager：可关闭手势滑动，切换页面时不做滑动动画。
 */
public class NoAnimViewPager extends ViewPager {

    private boolean canScroll = true;

    public NoAnimViewPager(Context context) {
        super(context);
    }

    public NoAnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, touches are neither intercepted nor handled for paging, so swipes
        // do not change the page.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this overload is changed; callers of setCurrentItem(item, true) still animate.
        super.setCurrentItem(item, false);
    }
}
