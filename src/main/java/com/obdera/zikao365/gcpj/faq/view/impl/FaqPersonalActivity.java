/*
 * Shows the user's own questions by hosting MyFaqFragment under the title 答疑板; the other lifecycle
 * hooks do nothing here.
 */
package com.obdera.zikao365.gcpj.faq.view.impl;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelFragmentActivity;

public class FaqPersonalActivity extends BaseModelFragmentActivity {

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_faq_personal);

        // After a recreation the fragment manager restores the fragment already in the container,
        // so a new one is added only when the container is empty, which avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_faq_my) == null) {
            MyFaqFragment myFaqFragment = new MyFaqFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_faq_my, myFaqFragment, null)
                    .commit();
        }
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText("答疑板");
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }
}
