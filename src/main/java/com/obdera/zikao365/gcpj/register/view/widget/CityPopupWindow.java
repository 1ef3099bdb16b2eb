/*
 * Popup whose constructor converts its dp sizes to pixels before handing them to PopupWindow, with
 * focus enabled and an opaque white background.
 */
package com.obdera.zikao365.gcpj.register.view.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 注册页"所在地区"下拉框。宽高以 dp 传入，这里换算成像素；点外部可关闭。
 */
public class CityPopupWindow extends PopupWindow {

    public CityPopupWindow(View contentView, int widthDp, int heightDp) {
        super(contentView,
                dpToPx(contentView, widthDp),
                dpToPx(contentView, heightDp),
                true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    private static int dpToPx(View view, int dp) {
        float density = view.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 100 dp at density 1.5 gives 150 + 0.5 = 150.5, cast to 150;
        // 33 dp gives 49.5 + 0.5 = 50.
        return (int) (dp * density + 0.5f);
    }
}
