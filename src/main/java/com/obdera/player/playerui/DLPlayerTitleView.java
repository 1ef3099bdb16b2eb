/*
 * Base for the player's top title bar, set up the same way: the constructor runs initLayout and
 * then initViews. It has public fields for the full-screen and portrait layouts, their back
 * buttons and the title text. Any field a subclass leaves unset stays null.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 播放器顶部标题栏基类：子类在 initLayout 里 inflateLayout，在 initViews 里找控件。
 * 全屏时显示 fullTitleLayout，竖屏时显示 portraitTitleLayout。
 */
public abstract class DLPlayerTitleView extends FrameLayout {
    public View fullTitleLayout;
    public View portraitTitleLayout;
    public View fullBackButton;
    public View portraitBackButton;
    public TextView titleText;

    public DLPlayerTitleView(Context context) {
        super(context);
        initLayout();
        initViews();
    }

    public abstract void initLayout();

    public abstract void initViews();

    protected void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
    }
}
