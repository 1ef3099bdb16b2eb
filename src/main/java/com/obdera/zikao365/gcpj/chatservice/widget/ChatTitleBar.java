/*
 * Builds the shared title bar, then makes its right view visible, so the right button shows
 * without a screen first giving it text.
 */
package com.obdera.zikao365.gcpj.chatservice.widget;

import android.content.Context;
import android.view.View;

import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

/**
 * 网页类页面的标题栏：返回键、标题，右侧按钮默认显示（在线客服页用作拨打客服电话）。
 */
public class ChatTitleBar extends TitleBar {

    public ChatTitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View bar = super.createView();
        view = bar;
        // This runs after super.createView() because the right view exists only once the bar has
        // been inflated.
        getRightView().setVisibility(View.VISIBLE);
        return bar;
    }
}
