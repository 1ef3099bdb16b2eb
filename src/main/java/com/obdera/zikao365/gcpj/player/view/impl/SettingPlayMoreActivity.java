/*
 * Playback settings page. Three check boxes reflect and write stored flags: the URL debug button,
 * system versus speed player, and proxy playback. Two rows show a speed-up plugin status toast and
 * open a chrominance choice dialog. initViews binds the views and sets up the title bar, loads
 * stored values into the boxes with initCheckStates, and only then calls bindListeners. Because of
 * that order, setting the initial states writes nothing back. bottomLayout is shown when the speed
 * player is on, and it is updated both on load and when the system player box changes.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.core.common.util.MarketUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.AddonDownloadService;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.widget.TitleBar;
import com.obdera.zikao365.gcpj.common.prefs.PrefsManager;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;
import com.obdera.zikao365.gcpj.player.view.widget.PlaySettingDialog;

import io.vov.vitamio.utils.CPUUtils;

public class SettingPlayMoreActivity extends BaseModelTranslucentActivity {
    /**
     * The activity itself, used by the listeners for toasts, the service check and the dialog.
     */
    private Context             mContext;

    /**
     * Checked means the system player, the inverse of PlayerSettings' speed-player flag.
     */
    private CheckBox            useSystemPlayerBox;
    /**
     * Reflects PrefsManager's proxy flag; changes are written both there and to DownloadConfig.
     */
    private CheckBox            useProxyPlayerBox;
    /**
     * Reflects and writes PlayerSettings' show-URL-button flag.
     */
    private CheckBox            playDebugBox;
    /**
     * Section shown only while the speed player is on.
     */
    private LinearLayout        bottomLayout;
    private RelativeLayout      chrominanceLayout;
    private TextView            chrominanceView;

    /**
     * Set from Build.CPU_ABI each time the user unchecks the system player box.
     */
    private String              cpuAbi;


    private RelativeLayout      speedupLayout;
    private TextView            speedupStatusView;

    @Override
    protected void initData() {
        setContentView(R.layout.setting_play_more);
    }

    @Override
    protected void initParams() {
        mContext = this;
    }

    @Override
    protected void initViews() {
        useSystemPlayerBox = (CheckBox) findViewById(R.id.use_system_player);
        useProxyPlayerBox = (CheckBox) findViewById(R.id.use_proxy_player);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        speedupLayout = (RelativeLayout) findViewById(R.id.speedup_rl);
        chrominanceLayout = (RelativeLayout) findViewById(R.id.rl_chrominance);
        speedupStatusView = (TextView) findViewById(R.id.speedup_status_tv);
        chrominanceView = (TextView) findViewById(R.id.chrominance);
        playDebugBox = (CheckBox) findViewById(R.id.play_debug);


        ((TitleBar) titleView).getTitleText().setText("更多播放设置");
        ((TitleBar) titleView).getRightButton().setVisibility(View.GONE);
        ((TitleBar) titleView).getBackButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initCheckStates runs before bindListeners, so the setChecked calls made while loading
        // reach no listener and write nothing back.
        initCheckStates();
        bindListeners();
    }

    private void initCheckStates() {
        if (PlayerSettings.getInstance().isShowUrlBtn()) {
            playDebugBox.setChecked(true);
        } else {
            playDebugBox.setChecked(false);
        }
        // Read once and used for both the system player box and the bottom section; for example,
        // true leaves the box unchecked and the section visible.
        boolean isSpeedPlayer = PlayerSettings.getInstance().isSpeedPlayer();
        if (!isSpeedPlayer) {
            useSystemPlayerBox.setChecked(true);
        } else {
            useSystemPlayerBox.setChecked(false);
        }

        if (PrefsManager.getInstance().isProxyPlay()) {
            useProxyPlayerBox.setChecked(true);
        } else {
            useProxyPlayerBox.setChecked(false);
        }

        if (isSpeedPlayer) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        if (PlayerSettings.getInstance().getChrominance() >= 0) {
            if (PlayerSettings.getInstance().getChrominance() == 0) {
                chrominanceView.setText("");
            } else {
                chrominanceView.setText("");
            }
        } else {
            chrominanceView.setText("");
        }
    }

    @Override
    protected void loadData() {

    }

    public void bindListeners() {
        playDebugBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlayerSettings.getInstance().setShowUrlBtn(isChecked);
            }
        });
        // Checking turns the speed player off and hides the section. Unchecking turns it on only
        // when the checks below pass; otherwise a toast is shown and the flag is set to false
        // while the box stays unchecked.
        useSystemPlayerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PlayerSettings.getInstance().setSpeedPlayer(false);
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    cpuAbi = Build.CPU_ABI;
                    if (!cpuAbi.toLowerCase().contains("")) {
                        ToastUtil.showResToast(getApplicationContext(), R.string.player_device_not_support_speed);
                        PlayerSettings.getInstance().setSpeedPlayer(false);
                    } else if (!CPUUtils.isVitamioSupport()) {
                        ToastUtil.showResToast(getApplicationContext(), R.string.player_device_not_support_speed);
                        PlayerSettings.getInstance().setSpeedPlayer(false);
                    } else {
                        // Only on this path is the speed player enabled and its section shown.
                        PlayerSettings.getInstance().setSpeedPlayer(true);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
        useProxyPlayerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both stores always get the same value, so PrefsManager and DownloadConfig agree
                // on the proxy setting.
                if (isChecked) {
                    PrefsManager.getInstance().setProxyPlay(true);
                    DownloadConfig.getInstance().setProxyEnabled(true);
                } else {
                    PrefsManager.getInstance().setProxyPlay(false);
                    DownloadConfig.getInstance().setProxyEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        speedupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks for AddonDownloadService among running services by class name. If it is
                // running, a speed-on toast is shown; if not, an unsupported-plugin toast appears
                // only when Vitamio support is missing, and otherwise nothing happens.
                boolean isRunning = MarketUtil.isServiceRunning(AddonDownloadService.class.getName(), mContext);

                if (isRunning) {
                    ToastUtil.showResToast(mContext, R.string.player_download_speed_on);
                } else if (!CPUUtils.isVitamioSupport()) {
                    ToastUtil.showToast(mContext, R.string.setting_not_support_speed_plugin);
                }

            }
        });
        chrominanceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click builds a new dialog and hands it the two option labels, the number 3
                // and the chrominance text view through setOptions.
                PlaySettingDialog mDialog = new PlaySettingDialog(mContext, R.style.MyDialogStyle);
                String[] items = new String[] { "", "RGBA8888(32位)" };
                mDialog.setOptions(3, items, chrominanceView);
                mDialog.show();
            }
        });
    }

}
