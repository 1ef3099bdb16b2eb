/*
 * Shows one image full screen by loading the URL passed in the "imgsrc" extra into the base web
 * activity. The title bar shows the app name, hides its right button, and its back button closes
 * the screen.
 */
package com.obdera.zikao365.gcpj.chatservice.view;

import android.view.View;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.webview.DLX5WebActivity;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.chatservice.widget.ChatTitleBar;

/**
 * 显示大图用的
 */

public class ChatWebImgActivity extends DLX5WebActivity {

    private ChatTitleBar titleBar;

    @Override
    protected void initData() {
    }

    @Override
    public BaseView createTitleBar() {
        titleBar = new ChatTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initTitleBar() {
        titleBar.getTitleTextView().setText(getString(R.string.app_name));
        titleBar.getRightView().setVisibility(View.GONE);
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * No extra path or POST body is supplied, so the URL is loaded as given.
     */
    protected String getUrlPath() {
        return null;
    }

    @Override
    protected String getUrl() {
        // Returns null when the caller supplied no "imgsrc" extra.
        return getIntent().getStringExtra("imgsrc");
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    protected String getPostData() {
        return null;
    }
}
