/*
 * Web page screen on top of DLX5WebActivity that takes the title and URL from intent extras
 * "title" and "url", each falling back to an empty string when absent. It uses the app's TitleBar,
 * supplies no inline HTML, and its data init and release hooks do nothing.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import com.obdera.baseui.activity.views.BaseTitleView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public class MsgH5Activity extends DLX5WebActivity {

    @Override
    protected void initData() {

    }

    @Override
    public BaseTitleView createTitleBar() {
        TitleBar titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected String getTitleText() {

        return getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
    }

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
    }

    @Override
    protected String getHtmlContent() {
        return null;
    }
}
