/*
 * Base for the player's bottom control bar. The constructor calls initLayout and then initViews. A
 * subclass inflates its layout with inflateLayout and then assigns the public view fields, which
 * the controller reads directly. Any field left unassigned stays null and is skipped.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 播放器底部控制栏基类：全屏条（fullScreenBar）与竖屏条（portraitBar）。
 */
public abstract class DLPlayerTitleDown extends FrameLayout {
    public View fullScreenBar;
    public ImageView playButton;
    public View nextButton;
    public TextView fullTimeText;
    public TextView fullPositionText;
    public SeekBar seekBar;
    public View portraitBar;
    public ImageView portraitPlayButton;
    public SeekBar smallSeekBar;
    public TextView smallTimeText;
    public TextView portraitPositionText;
    public View fullScreenButton;

    public DLPlayerTitleDown(Context context) {
        super(context);
        // Runs from the super constructor, before the subclass's field initializers. Values
        // assigned in subclass field declarations are not yet set at this point.
        initLayout();
        initViews();
    }

    public abstract void initLayout();

    public abstract void initViews();

    /**
     * Inflates the layout with this view as parent, so its children are attached here.
     */
    protected void inflateLayout(int layoutId) {
        inflate(getContext(), layoutId, this);
    }
}
