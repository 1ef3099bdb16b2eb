package com.obdera.zikao365.gcpj.common.view.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup over an anchor view that closes when touched outside.
 */
public class CommonPopWindow extends PopupWindow {

    public CommonPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Shows popup below anchor, moved by the offsets (pixels).
     */
    public void showPopup(CommonPopWindow popup, View anchor, int xoff, int yoff) {
        popup.showAsDropDown(anchor, xoff, yoff);
    }
}
