/*
 * Hosts a fragment container with no title view. After initParams it reads an integer target extra
 * and commits a fragment transaction into ll_fragment_container.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl;

import android.content.Intent;
import android.widget.Toast;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentFragmentActivity;

/**
 * 无UI的Activity, 通过传入的目标选项决定展示逻辑及装载的Fragment
 */
public class FragmentContainerActivity extends BaseModelTranslucentFragmentActivity {

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.qbank_activity_fragment_container_layout);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initParams() {
        super.initParams();
        addContainerFragment();
    }

    private void addContainerFragment() {
        Intent intent = getIntent();
        int target = intent.getIntExtra("target", -1);
        // Targets 1 to 3 pass silently. Any other value, including the -1 used when the extra is
        // absent, only shows a toast, and the transaction below runs in every case.
        switch (target) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                Toast.makeText(activityContext, "未定义目标", Toast.LENGTH_SHORT).show();
                break;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.ll_fragment_container, null).commit();
    }


    @Override
    protected void initListeners() {

    }
}
