/*
 * Base for a content layer over the video. The constructor runs initLayout and then initViews, and
 * setContentView inflates a layout into this view.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 盖在视频上的内容层（讲义、评价等），由子类填充。
 */
public abstract class DLStartView extends FrameLayout {

    public DLStartView(Context context) {
        super(context);
        initLayout();
        initViews();
    }

    public abstract void initLayout();

    public abstract void initViews();

    protected void setContentView(int layoutId) {
        inflate(getContext(), layoutId, this);
    }
}
