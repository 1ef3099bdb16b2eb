/*
 * Title bar for the site page. It builds the shared bar, hides its left button and sets a fixed
 * title, so the base layout must contain both ids or findViewById returns null.
 */
package com.obdera.zikao365.gcpj.login.view.widget;

import android.content.Context;
import android.view.View;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

/**
 * 站点选择页标题：只有标题，没有返回键（取消由页面上的按钮完成）。
 */
public class SelectSiteTitleView extends TitleBar {

    public SelectSiteTitleView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View bar = super.createView();
        bar.findViewById(R.id.bar_left_btn).setVisibility(View.GONE);
        ((android.widget.TextView) bar.findViewById(R.id.bar_title)).setText(R.string.select_site_title);
        return bar;
    }
}
