/*
 * Base activity that holds a presenter supplied by a subclass and destroys it when the activity is
 * destroyed, and offers an autoLoad flag that defaults to true.
 */
package com.obdera.zikao365.gcpj.information.view.activity;

import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.study.view.contract.BaseStudyView;

public abstract class BaseInformationPresenterActivity<T extends BasePresenter> extends BaseFragmentActivity implements BaseStudyView {
    protected T presenter;
    //默认是自动加载数据的
    protected boolean autoLoad = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter may never have been assigned, so it is destroyed only when present.
        if (null != presenter) {
            presenter.destroy();
        }
    }
}
