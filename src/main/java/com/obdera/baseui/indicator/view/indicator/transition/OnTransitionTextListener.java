/*
 * Tints the first TextView found in a tab by mixing two ARGB colours according to how far that tab
 * is selected. findText searches the tab's view tree, and blend interpolates each colour channel
 * on its own. setColor returns the listener so it can be chained.
 */
package com.obdera.baseui.indicator.view.indicator.transition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.indicator.view.indicator.Indicator;

/**
 * Colours a tab's text between the unselected and the selected colour as it is selected.
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        // A tab with no TextView anywhere inside it is left unchanged.
        TextView text = findText(view);
        if (text != null) {
            text.setTextColor(blend(unSelectColor, selectColor, selectPercent));
        }
    }

    /**
     * Depth-first, children in order: the first TextView reached wins, even one nested inside an
     * earlier child group.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static int blend(int from, int to, float percent) {
        // Each channel moves from its from value at 0 to its to value at 1; red 136 to 0 at 0.5
        // gives 136 + (0 - 136) * 0.5 = 68. The cast truncates toward zero.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(a, r, g, b);
    }
}
