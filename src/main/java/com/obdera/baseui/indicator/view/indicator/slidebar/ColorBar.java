package com.obdera.baseui.indicator.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The bar drawn under the selected tab: a solid colour, height pixels high, and width pixels
 * wide (centred under the tab) or as wide as the tab when no width is set.
 */
public class ColorBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Draws the bar at the bottom of an indicator viewHeight high, under a tab at tabLeft,
     * tabWidth wide.
     */
    public void draw(Canvas canvas, float tabLeft, float tabWidth, int viewHeight) {
        float barWidth = width > 0 ? Math.min(width, tabWidth) : tabWidth;
        float left = tabLeft + (tabWidth - barWidth) / 2;
        canvas.drawRect(left, viewHeight - height, left + barWidth, viewHeight, paint);
    }
}
