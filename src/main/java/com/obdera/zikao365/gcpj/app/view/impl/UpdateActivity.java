/*
 * Starts an update check, tagged "push", as soon as it is created. Only the no-upgrade path acts
 * here, showing a toast and finishing. When an upgrade is needed, this callback does nothing and
 * the activity stays open.
 */
package com.obdera.zikao365.gcpj.app.view.impl;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.dlupdate.UpdateCallback;
import com.obdera.dlupdate.UpdateChecker;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;

/**
 * 推送"升级"消息打开的页面：检查新版本，需要升级时由检查器提示升级，否则提示已是最新版本并关闭。
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UpdateChecker(this, "push").check(new UpdateCallback() {
            @Override
            public void onNeedUpgrade() {
            }

            @Override
            public void onNoUpgrade() {
                LoginUtils.showToast(UpdateActivity.this, getString(R.string.update_no_upgrade));
                finish();
            }
        });
    }
}
