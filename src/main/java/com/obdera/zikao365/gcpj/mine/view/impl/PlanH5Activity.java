/*
 * Web page screen whose title and address come from the launching Intent's "title" and "url"
 * extras, each falling back to an empty string when absent; it uses the app's TitleBar and
 * supplies no inline HTML.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public class PlanH5Activity extends DLX5WebActivity {

    @Override
    protected void initData() {

    }

    @Override
    public BaseView createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    protected void initListeners() {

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
