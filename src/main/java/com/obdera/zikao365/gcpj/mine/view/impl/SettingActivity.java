/*
 * Settings screen with a download-over-Wi-Fi-only switch that mirrors DownloadConfig, rows that
 * open the playback, download, advanced, about and privacy pages, and a sign-out button. It has no
 * presenter. It registers with the event bus in initConfig and unregisters in onDestroy.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.obdera.cache.ApiException;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.entity.LoginAndOutEvent;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.register.view.impl.SelfStudyCommitmentActivity;

import org.simple.eventbus.EventBus;

/**
 * 系统设置
 */
public class SettingActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener {

    private CheckBox playNetCheckBox;
    private RelativeLayout playMoreItem;
    private CheckBox downNetCheckBox;
    private RelativeLayout downMoreItem;
    private RelativeLayout aboutItem;
    private RelativeLayout highItem;
    private Button exitButton;
    private RelativeLayout privacyPolicyItem;

    @Override
    protected BasePresenter createPresenter() {
        // This screen makes no requests, so it supplies no presenter.
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_set_layout);
        EventBus.getDefault().register(this);
        titleView.getTitleView().setText("设置");
    }

    @Override
    protected void initViews() {
        playNetCheckBox = findViewById(R.id.cb_set_play_net);
        playMoreItem = findViewById(R.id.rl_set_play_more);
        downNetCheckBox = findViewById(R.id.cb_set_down_net);
        downMoreItem = findViewById(R.id.rl_set_down_more);
        aboutItem = findViewById(R.id.rl_set_about);
        highItem = findViewById(R.id.rl_set_high);
        exitButton = findViewById(R.id.btn_exit);
        privacyPolicyItem = findViewById(R.id.privacy_policy_setting);
        // Shows the stored Wi-Fi-only flag in the check box.
        refreshDownloadSwitch();
    }

    private void refreshDownloadSwitch() {
        DownloadConfig downloadConfig = DownloadConfig.getInstance();
        boolean onlyDownWifi = downloadConfig.isOnlyWifi();
        if (onlyDownWifi) {
            downNetCheckBox.setChecked(true);
        } else {
            downNetCheckBox.setChecked(false);
        }
    }

    @Override
    protected void initListeners() {
        playNetCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });
        // Each change is written straight to DownloadConfig, so the new rule applies without a
        // separate save step.
        downNetCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            DownloadConfig downloadConfig = DownloadConfig.getInstance();
                            downloadConfig.setOnlyWifi(true);
                        } else {
                            DownloadConfig downloadConfig = DownloadConfig.getInstance();
                            downloadConfig.setOnlyWifi(false);
                        }
                    }
                });

        playMoreItem.setOnClickListener(this);
        downMoreItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        highItem.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set_play_more:
                PlayerNavigator.startSettingsMore(this);
                break;
            case R.id.rl_set_down_more:
                Intent intent = new Intent(this, SettingMoreDownloadActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_set_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.privacy_policy_setting:
                // Opens the privacy agreement page from a fixed address in
                // SelfStudyCommitmentActivity.
                SelfStudyCommitmentActivity.start(this,"http://www.exam-portal.example/xieyi/ydkt.html");
                break;
            case R.id.rl_set_high:
                Intent advancedIntent = new Intent(this, SettingMoreHighActivity.class);
                startActivity(advancedIntent);
                break;
            case R.id.btn_exit:
                // Sign-out order: clear the stored login, set the push alias to an empty string
                // with sequence 1, post the logged-out event, open the login screen, then close
                // this one.
                ToastUtil.showToast("退出登录");
                LoginUtils.clearLoginInfo();
                JPushInterface.setAlias(activityContext, 1, "");
                // Subscribers listening on the "logOut" tag receive an event with login set to
                // false.
                EventBus.getDefault().post(
                        (new LoginAndOutEvent()).setLogin(false), "logOut");
                LoginNavigator.openLogin(this);
                // Finishing after starting the login screen removes settings from the back stack.
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
