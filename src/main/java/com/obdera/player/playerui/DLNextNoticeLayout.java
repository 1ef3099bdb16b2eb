/*
 * A horizontal strip holding one white TextView on a translucent black background. Its text is set
 * through setNotice and read through getNotice.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 全屏时显示的“即将播放下一节”提示条
 */
public class DLNextNoticeLayout extends LinearLayout {
    private TextView noticeText;

    public DLNextNoticeLayout(Context context) {
        this(context, null);
    }

    public DLNextNoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB color: black with alpha 0x99, which is 153 of 255 (about 60% opaque).
        setBackgroundColor(0x99000000);
        noticeText = new TextView(context);
        noticeText.setTextColor(Color.WHITE);
        // 8dp converted to pixels and truncated. At density 2.0 this gives 16px at the sides and
        // 8px at the top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        noticeText.setPadding(pad, pad / 2, pad, pad / 2);
        addView(noticeText);
    }

    public void setNotice(String text) {
        noticeText.setText(text);
    }

    public String getNotice() {
        return noticeText.getText().toString();
    }
}
