/*
 * Web page activity built on DLX5WebActivity. Its title and URL come from the "title" and "url"
 * intent extras, and each falls back to "" when the extra is absent; it uses the app's TitleBar.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public class StudyH5Activity extends DLX5WebActivity {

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

    /**
     * Returns null; no post parameters are supplied here.
     */
    protected String getPostParams() {
        return null;
    }
}
