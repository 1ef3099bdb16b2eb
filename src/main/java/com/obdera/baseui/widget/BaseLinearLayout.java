package com.obdera.baseui.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A LinearLayout that builds its children in init(Context), called from the constructor.
 */
public class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
    }

    public int dip2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dpToPx(int dp) {
        return dip2px(dp);
    }
}
