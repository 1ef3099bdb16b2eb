/*
 * Advanced-settings screen. Three checkboxes mirror and write AppPrefs flags for HTTPS, record
 * logging and debug mode. Rows open the network and device-info screens, the log export dialogs, a
 * wipe-all-data dialog and a manual patch query. The patch query shows a loading dialog, starts a
 * one-second tick and a 60-second timeout on messageHandler, then calls PatchManager.queryPatch;
 * the result arrives through EventBus in sophixPatchStatus, which stops polling and shows a result
 * dialog. EventBus registration in initViews is undone in releaseResources, which also drops both
 * handlers' pending work and cancels open dialogs.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.framework.utils.log.Logger;
import com.obdera.base.common.util.CacheUtils;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.core.common.util.MarketUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.utils.WeakHandler;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.SophixStubApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.model.PatchManager;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingDialog;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.mine.view.widget.ExitDialog;
import com.obdera.zikao365.gcpj.mine.view.widget.LogExportDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Properties;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SettingMoreHighActivity extends

        BaseModelTranslucentActivity

        implements View.OnClickListener {

    private RelativeLayout netSettingLayout;

    private RelativeLayout logLayout;

    private RelativeLayout debugLayout;

    private RelativeLayout sendDbLayout;

    private RelativeLayout deviceInfoLayout;

    private RelativeLayout folderTestLayout;

    private RelativeLayout returnLayout;

    private RelativeLayout patchLayout;

    private CheckBox httpsCheckBox;

    private CheckBox recordLogCheckBox;

    private CheckBox debugCheckBox;

    /**
     * Visible only while record logging is on; tapping it opens the record-log export dialog.
     */
    private TextView putRecordText;

    /**
     * Shows the loaded patch version when SophixStubApplication.patchVersion is positive at start,
     * or after a code-1 result.
     */
    private TextView patchStatusText;

    /**
     * Created on the first patch query and reused for later queries; message -10 hides it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Created in initData; its reference is cleared and the field nulled in releaseResources.
     */
    protected SafeLogHandler handler;

    /**
     * One dialog reused for every patch result; the wipe-data dialog in showClearDataDialog is a
     * separate local instance.
     */
    private ExitDialog exitDialog;

    /**
     * Drives patch polling: message 10 is a tick that re-queues itself every second, and message
     * -10 hides the loading dialog, sent either as the 60-second timeout or at once by
     * stopPatchPolling.
     */
    private WeakHandler messageHandler = new WeakHandler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 10:
                            // The tick reports code 9, which sophixPatchStatus ignores, so polling
                            // goes on until the real result posted on "sophix_patch_event" stops
                            // it; that stopPatchPolling also removes this just-queued message 10.
                            messageHandler.sendEmptyMessageDelayed(10, 1000);
                            sophixPatchStatus(9);
                            break;

                        case -10:
                            if (loadingDialog != null) {
                                loadingDialog.hideDialog();
                            }
                            break;
                    }
                    return false;
                }
            }
    );

    /**
     * Posted 500 ms after the user confirms a result that offered a restart: it releases the
     * common SDK through the application object, relaunches the launcher activity, then calls
     * MarketUtil.exitApp.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            // The cast throws ClassCastException unless ModelApplication.appContext is a
            // ModelApplication instance.
            ModelApplication app = (ModelApplication) ModelApplication.appContext;
            app.releaseCommonSdk();
            restartApp();
            MarketUtil.exitApp(activity);
        }
    };

    @Override
    protected void initData() {
        setContentView(R.layout.activity_set_more_high);

        handler = new SafeLogHandler(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // activity is an inherited field that the dialogs, MarketUtil calls and restartApp use; it
        // is assigned here.
        activity = SettingMoreHighActivity.this;
        // Registration is what lets sophixPatchStatus receive tagged events; releaseResources
        // balances it with unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initParams() {
        titleView.getTitleView().setText("\u66f4\u591a\u9ad8\u7ea7\u8bbe\u7f6e");
        netSettingLayout = (RelativeLayout) findViewById(R.id.net_setting);
        logLayout = (RelativeLayout) findViewById(R.id.rl_set_more_log);
        debugLayout = (RelativeLayout) findViewById(R.id.rl_set_more_debug);
        debugCheckBox = (CheckBox) findViewById(R.id.cb_set_more_debug);
        sendDbLayout = (RelativeLayout) findViewById(R.id.senddb);
        deviceInfoLayout = (RelativeLayout) findViewById(R.id.device_info);
        folderTestLayout = (RelativeLayout) findViewById(R.id.folder_test);
        returnLayout = (RelativeLayout) findViewById(R.id.returnButton);
        patchLayout = (RelativeLayout) findViewById(R.id.patch_layout);
        httpsCheckBox = (CheckBox) findViewById(R.id.https_checkbox);
        recordLogCheckBox = (CheckBox) findViewById(R.id.record_log_checkbox);
        putRecordText = (TextView) findViewById(R.id.put_record);
        patchStatusText = (TextView) findViewById(R.id.tv_patch_status);
        // Each checkbox is restored from its stored flag. The debug branch also sets the global
        // Logger.isDebug and the log-export row visibility, so both agree with the stored
        // preference.
        if (AppPrefs.getInstance2().getHttps()) {
            httpsCheckBox.setChecked(true);

        } else {
            httpsCheckBox.setChecked(false);
        }
        if (AppPrefs.getInstance2().isRecordLog()) {
            recordLogCheckBox.setChecked(true);
            putRecordText.setVisibility(View.VISIBLE);
        } else {
            recordLogCheckBox.setChecked(false);
            putRecordText.setVisibility(View.GONE);
        }
        if (AppPrefs.getInstance2().isDebuggable()) {
            Logger.isDebug = true;
            debugCheckBox.setChecked(true);
            logLayout.setVisibility(View.VISIBLE);

        } else {
            Logger.isDebug = false;
            debugCheckBox.setChecked(false);
            logLayout.setVisibility(View.GONE);
        }
        // A version of zero or less leaves the status text as the layout defines it.
        int version = SophixStubApplication.patchVersion;
        if (version > 0) {
            patchStatusText.setText(getString(R.string.sophix_patch_version) + String.valueOf(version));
        }
    }


    @Override
    protected void initListeners() {
        titleView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTitleView().setClickable(true);
        netSettingLayout.setOnClickListener(this);
        logLayout.setOnClickListener(this);
        sendDbLayout.setOnClickListener(this);
        deviceInfoLayout.setOnClickListener(this);
        folderTestLayout.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        putRecordText.setOnClickListener(this);
        patchLayout.setOnClickListener(this);
        // Each change persists the flag and keeps Logger.isDebug and the log row in step, matching
        // initParams.
        debugCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        AppPrefs.getInstance2().setDebuggable(isChecked);
                        if (isChecked) {
                            Logger.isDebug = true;
                            logLayout.setVisibility(View.VISIBLE);
                        } else {
                            Logger.isDebug = false;
                            logLayout.setVisibility(View.GONE);
                        }
                    }
                });
        // Persists the flag and shows or hides the record-log export link.
        recordLogCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        AppPrefs.getInstance2().setRecordLog(isChecked);
                        if (isChecked) {
                            putRecordText.setVisibility(View.VISIBLE);
                        } else {
                            putRecordText.setVisibility(View.GONE);
                        }
                    }
                });
        httpsCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            AppPrefs.getInstance2().setHttps(Boolean.valueOf(true));

                        } else {
                            AppPrefs.getInstance2().setHttps(Boolean.valueOf(false));
                        }
                    }
                });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids without a case fall to default and nothing
        // happens.
        switch (v.getId()) {
            case R.id.rl_set_more_log:
                exportLog();
                break;
            case R.id.net_setting:
                openNetworkSetting();
                break;
            case R.id.put_record:
                exportRecordLog();
                break;
            case R.id.device_info:
                openDeviceInfo();
                break;
            case R.id.returnButton: {
                showClearDataDialog();
                break;
            }
            // Worked timeline: at t=0 the loading dialog shows, any earlier timeout is removed, a
            // new timeout is queued for t=60 s and the first tick for t=1 s, then queryPatch(true)
            // starts. If a result event arrives at t=3 s, stopPatchPolling hides the dialog and
            // drops the queued tick. Otherwise the dialog hides at t=60 s.
            case R.id.patch_layout:
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SettingMoreHighActivity.this);
                    loadingDialog.setMessage(getString(R.string.fix_loading_content));
                }
                loadingDialog.showIfActive();
                if (messageHandler != null) {
                    messageHandler.removeMessages(-10);
                    messageHandler.sendEmptyMessageDelayed(-10, 60000);
                    messageHandler.sendEmptyMessageDelayed(10, 1000);
                }
                PatchManager.queryPatch(true);
                break;
            default:
                break;
        }
    }

    /**
     * Network settings button handler
     */
    public void openNetworkSetting() {
        // Both this screen and the device-info screen require a connection.
        if (NetworkUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, NetWorkActivity.class));
        } else {
            // Same toast as openDeviceInfo.
            Toast.makeText(this, "\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Device info button handler
     */
    public void openDeviceInfo() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            startActivity(new Intent(this, DeviceInfoActivity.class));
        } else {
            Toast.makeText(this, "\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Export log
     */
    private void exportLog() {
        // Nothing happens without an SD card. The path is <external root>/<package>.txt, for
        // example /storage/emulated/0/pkg.txt.
        boolean sdCardExist = StorageUtils.isSdCardAvailable();
        if (sdCardExist) {
            final String sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            final String packageName = MarketUtil.getPackageInfo(activity).packageName;
            final String logPath = sdPath + File.separator + packageName + ".txt";
            // The dialog is shown before its path and content are set. Its upload button calls
            // uploadLog, as in exportRecordLog.
            final LogExportDialog exportDialog = new LogExportDialog(activity);
            exportDialog.show();
            exportDialog.setLogPath(logPath);
            exportDialog.showLogContent(logPath);
            exportDialog.setOnUploadClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadLog();
                }
            });
        }
    }

    /**
     * Export record log
     */
    private void exportRecordLog() {
        boolean sdCardExist = StorageUtils.isSdCardAvailable();
        if (sdCardExist) {
            final ConfigManager manager = ConfigManager.getInstance();
            Properties properties = manager.getProperties();
            // If the basepath property is absent, string concatenation puts the folder name "null"
            // into the path.
            String fileFolder = properties.getProperty("basepath");
            final String sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + fileFolder;
            String recordlog = MarketUtil.getPackageInfo(getApplicationContext()).packageName + ".recordlog";
            // Example: basepath "logs" gives /storage/emulated/0/logs/pkg.recordlog.txt.
            final String logPath = sdPath + File.separator + recordlog + ".txt";
            final LogExportDialog exportDialog = new LogExportDialog(activity);
            exportDialog.show();
            exportDialog.setLogPath(logPath);
            exportDialog.showLogContent(logPath);
            exportDialog.setOnUploadClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadLog();
                }
            });
        }
    }

    /**
     * With an SD card present, shows the inherited bottomView with a progress message.
     */
    private void uploadLog() {
        boolean sdCardExist = StorageUtils.isSdCardAvailable();
        if (sdCardExist) {
            final String sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            final String packageName = MarketUtil.getPackageInfo(activity).packageName;
            final String logPath = sdPath + File.separator + packageName + ".txt";
            bottomView.setMessage("\u6b63\u5728\u4e0a\u4f20\u65e5\u5fd7");
            bottomView.show();
        }
    }


    /**
     * Confirm runs a fixed order: delete the private directory, clear the cache, dismiss the
     * dialog, relaunch, then exit.
     */
    private void showClearDataDialog() {
        final ExitDialog dialog = new ExitDialog(activity);
        dialog.show();
        ExitDialog.ExitView exit = dialog.getExitView();
        // Html.fromHtml renders the red font heading and the line break in the warning text.
        exit.messageText
                .setText(Html
                        .fromHtml("<font color='#FF0000'>\uff01\uff01\uff01\u8b66\u544a\uff01\uff01\uff01</font><br>\u6b64\u64cd\u4f5c\u5c06\u6c38\u4e45\u5220\u9664\u8be5\u5e94\u7528\u7684\u6240\u6709\u672c\u5730\u6570\u636e\uff0c\u5305\u62ec\u767b\u5f55\u5386\u53f2\uff0c\u7f13\u5b58\u6570\u636e\u7b49\uff0c\u614e\u7528\u6b64\u529f\u80fd\uff01\u6309\u786e\u5b9a\u5220\u9664\u3002"));
        exit.confirmText.setText("\u786e\u5b9a");
        exit.cancelText.setText("\u53d6\u6d88");
        exit.confirmText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAppData();
                clearCache();
                dialog.dismiss();
                restartApp();
                // Relaunch is requested before exitApp runs, so the new launch intent is already
                // issued when the app exits.
                MarketUtil.exitApp(activity);
            }
        });
    }

    private void restartApp() {
        // Builds the launcher intent of this package; FLAG_ACTIVITY_CLEAR_TOP clears activities
        // above that activity if it is already in the task.
        Intent i = activity.getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }



    /**
     * CacheUtils.init must run before clear. Any exception is only printed, and the success toast
     * is then skipped.
     */
    public void clearCache() {
        try {
            CacheUtils.init(this);
            CacheUtils.clear();
            ToastUtil.showToast("\u6e05\u9664\u7f13\u5b58\u6210\u529f");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Delete the app's private directory data
     */
    private void deleteAppData() {
        try {
            // Passes the fixed /data/data/<package> path to FileUtil2.deleteDirectory. Failures
            // are only logged, so the rest of the confirm sequence still runs.
            FileUtil2.deleteDirectory("/data/data/" + getPackageName());
            Logger.info(logTag, "\u5220\u9664\u79c1\u6709\u76ee\u5f55\u6570\u636e\u5e93");
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Removes pending messages and callbacks from both handlers, so no tick, timeout or queued
     * restartRunnable runs after teardown. Then it unregisters from EventBus and cancels any
     * dialog still showing.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        Logger.info(logTag, "release");
        // The field is nulled after its reference is cleared, so a second call skips this block.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearReference();
            handler = null;
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
    }

    /**
     * Receives tag "sophix_patch_event" and is also called directly by the polling tick with 9.
     * Code 9 is ignored. Code 1 shows success with the version and no restart. Code 6 shows the
     * no-patch text. Codes 12 and 100 offer a restart. Every other code shows the error text.
     * Every handled code stops polling first.
     */
    @Subscriber(tag = "sophix_patch_event")
    private void sophixPatchStatus(int code) {
        if (code != 9) {
            if (code == 1) {
                stopPatchPolling();
                showPatchResultDialog(getString(R.string.sophix_load_success_tips), false);
                // Rereads the static patchVersion so the label shows the patch just loaded.
                patchStatusText.setText(getString(R.string.sophix_patch_version) + SophixStubApplication.patchVersion);
            } else if (code == 6) {
                stopPatchPolling();
                showPatchResultDialog(getString(R.string.fix_no_patch), false);
            } else if (code != 12 && code != 100) {
                stopPatchPolling();
                showPatchResultDialog(getString(R.string.sophix_error_tips), false);
            } else {
                stopPatchPolling();
                showPatchResultDialog(getString(R.string.sophix_success), true);
            }
        }
    }

    /**
     * An open exitDialog is cancelled and shown again, so each result reuses one dialog. The
     * cancel button is hidden, leaving confirm as the only choice. Confirm always calls
     * PatchManager.consumePendingPatch, then either schedules restartRunnable or closes the
     * dialog.
     */
    private void showPatchResultDialog(String message, final boolean success) {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(this);
        } else if (exitDialog.isShowing()) {
            exitDialog.cancel();
        }

        exitDialog.show();

        ExitDialog.ExitView exit = exitDialog.getExitView();
        exit.messageText.setText(message);
        exit.cancelText.setVisibility(View.GONE);
        exit.confirmText.setText(getString(R.string.sophix_commit));
        exit.confirmText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PatchManager.consumePendingPatch();
                if (success) {
                    if (messageHandler != null) {
                        // On this path the dialog stays open; restartRunnable runs 500 ms later on
                        // messageHandler.
                        messageHandler.postDelayed(restartRunnable, 500);
                    }
                } else {
                    if (exitDialog != null) {
                        exitDialog.cancel();
                    }
                }
            }
        });
    }

    /**
     * Sending -10 now hides the loading dialog before the timeout. The queued 60-second -10 stays
     * until the next patch query removes it or releaseResources clears the handler.
     */
    private void stopPatchPolling() {
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(-10);
            messageHandler.removeMessages(10);
        }
    }

    /**
     * Shows a toast and calls finish() for messages 11111 and 101 and ignores other codes.
     * Messages that arrive after clearReference, or after the weakly held activity is collected,
     * are dropped.
     */
    private class SafeLogHandler extends Handler {
        WeakReference<SettingMoreHighActivity> activityRef;

        SafeLogHandler(SettingMoreHighActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * After this, activityRef is null, which handleMessage checks first.
         */
        public void clearReference() {
            activityRef.clear();
            activityRef = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            SettingMoreHighActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 11111:
                    ToastUtil.showToast("\u4e0a\u4f20\u65e5\u5fd7\u6210\u529f");
                    finish();
                    break;
                case 101:
                    ToastUtil.showToast("\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Handles the same two codes as SafeLogHandler, but without a reference check.
     */
    private Handler uploadLogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11111) {
                ToastUtil.showToast("\u4e0a\u4f20\u65e5\u5fd7\u6210\u529f");
                finish();
            } else if (msg.what == 101) {
                ToastUtil.showToast("\u4e0a\u4f20\u65e5\u5fd7\u5931\u8d25");
                finish();
            }
        }
    };

}
