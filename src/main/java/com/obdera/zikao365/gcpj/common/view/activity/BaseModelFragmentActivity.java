/*
 * Base activity on the fragment-capable base class that plugs in this app's title bar and state
 * widgets and requests a patch check once parameter setup runs. Its cleanup hook is empty, and its
 * lifecycle overrides only call the parent, so subclasses decide what else happens.
 */
package com.obdera.zikao365.gcpj.common.view.activity;

import android.os.Bundle;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.zikao365.gcpj.app.model.PatchManager;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;

public abstract class BaseModelFragmentActivity extends BaseFragmentActivity {

    @Override
    public BaseView createTitleView() {
        return new TitleBar(this);
    }

    @Override
    public LoadingView createTopView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.ErrorView(this);
    }

    @Override
    public ErrorView createBottomView() {
        return new com.obdera.zikao365.gcpj.common.view.widget.LoadingView(this);
    }

    @Override
    protected void initParams() {
        // Every base screen shown here passes false to this same call.
        PatchManager.queryPatch(false);
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
