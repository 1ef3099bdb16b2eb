/*
 * Shows and edits the download settings: two check boxes mirror flags in DownloadConfig, one row
 * lets the user pick the default download folder from the storage cards StorageUtils reports, and
 * another row opens SettingPathActivity to change the import folder. The base activity's hooks
 * split the work: initData sets the layout, initParams binds views and syncs the boxes,
 * initListeners attaches handlers to those bound views, and loadData fills in the path, free-space
 * and total-space texts. The storagePaths array is shared by the click handler, a background
 * rescan thread, the Handler that reacts to it and the choice dialog.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.ConfigManager;
import com.obdera.base.common.util.FileUtil2;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.base.common.util.StorageUtils;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.framework.utils.SDCardInfo;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentActivity;

import java.io.File;
import java.util.Properties;

/**
 * 功能：下载设置界面
 */
public class SettingMoreDownloadActivity extends BaseModelTranslucentActivity {
    /**
     * Both boxes hold the DownloadConfig flags; updateCheckBoxes copies the stored values in, and
     * the listeners in initListeners write every toggle straight back.
     */
    private CheckBox urlCheckBox;
    private CheckBox threadCheckBox;

    /**
     * Tapping this row starts choosing a storage card for the default download folder; the three
     * texts below it are refreshed by updateDefaultPathInfo.
     */
    private RelativeLayout defaultPathLayout;
    private TextView defaultTotalText;
    private TextView defaultAvailText;

    /**
     * Tapping this row opens SettingPathActivity; the import texts are refreshed by
     * updateImportPathInfo on load and when that activity returns result code 200.
     */
    private RelativeLayout modifyImportLayout;
    private TextView importAvailText;
    private TextView importTotalText;

    /**
     * Set to this activity in initViews and used for every dialog, toast and intent, so it is null
     * before initViews runs.
     */
    private Context context;


    /**
     * 下载路径与导入路径
     */
    private TextView defaultPathText;
    /**
     * Paired with defaultPathText; each shows the absolute folder currently in use for its
     * purpose.
     */
    private TextView importPathText;
    /**
     * 所有手机挂载 路径
     */
    private String[] storagePaths;

    @Override
    protected void initData() {
        // The layout must be in place before initParams, because every findViewById there reads
        // views from it.
        setContentView(R.layout.activity_set_download_more);
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = this;
    }

    @Override
    protected void initParams() {
        // The listeners in initListeners dereference these fields, so this binding has to happen
        // before listeners are attached.
        urlCheckBox = (CheckBox) findViewById(R.id.download_url_check);
        threadCheckBox = (CheckBox) findViewById(R.id.download_thread);
        defaultPathLayout = (RelativeLayout) findViewById(R.id.download_path_default);
        defaultTotalText = (TextView) findViewById(R.id.defaultDownloadSizeTextView_total);
        defaultAvailText = (TextView) findViewById(R.id.defaultDownloadSizeTextView);
        defaultPathText = (TextView) findViewById(R.id.defaultDownloadPathTextView);
        importPathText = (TextView) findViewById(R.id.import_path);
        importTotalText = (TextView) findViewById(R.id.defaultInpormtSizeTextView_total);
        importAvailText = (TextView) findViewById(R.id.defaultInpormtSizeTextView);
        modifyImportLayout = (RelativeLayout) findViewById(R.id.modify_import);

        titleView.getTitleView().setText("更多下载设置");
        // The right-hand title action is hidden, and the back view simply finishes the activity.
        titleView.getRightView().setVisibility(View.GONE);
        titleView.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Calling setChecked also fires any listener already attached; that would only write the
        // same stored value back to DownloadConfig.
        updateCheckBoxes();
    }

    /**
     * Sets each box to match the stored flag, so the screen opens with the current configuration.
     */
    private void updateCheckBoxes() {
        if (DownloadConfig.getInstance().isUrlCheck()) {
            urlCheckBox.setChecked(true);
        } else {
            urlCheckBox.setChecked(false);
        }
        if (DownloadConfig.getInstance().isThreadEnabled()) {
            threadCheckBox.setChecked(true);
        } else {
            threadCheckBox.setChecked(false);
        }

    }

    @Override
    protected void initListeners() {
        // There is no save step; each change to a box takes effect in DownloadConfig the moment it
        // happens.
        threadCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DownloadConfig.getInstance().setThreadEnabled(true);
                } else {
                    DownloadConfig.getInstance().setThreadEnabled(false);
                }
            }
        });
        urlCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DownloadConfig.getInstance().setUrlCheck(true);
                } else {
                    DownloadConfig.getInstance().setUrlCheck(false);
                }
            }
        });
        // 设置默认下载路径
        defaultPathLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取所有挂载的存储卡
                storagePaths = StorageUtils.getStorageCards();
                // A null result from getStorageCards leaves the click with no dialog and no
                // message.
                if (storagePaths != null) {
                    // 找到一个路径 提示用户确认是否查找更多
                    if (storagePaths.length == 1) {
                        // Showing a dialog when the activity window is no longer valid throws
                        // BadTokenException; catching and logging it keeps the click from crashing
                        // the app.
                        try {
                            showConfirmSearchDialog();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 已找到多个路径 让用户选择
                        try {
                            showPathChoiceDialog();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

            /**
             * 显示确认查找dialog
             */
            private void showConfirmSearchDialog() {
                new AlertDialog.Builder(context)
                    .setTitle("只识别了一张存储卡")
                    .setMessage("是否继续查找其他存储卡")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setPositiveButton("查找", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                            /* 查找所有挂载的sd卡 */
                        searchStorageCards();
                    }
                }).show();
            }

            /**
             * 查找所有的挂载点
             */
            private void searchStorageCards() {
                // The progress dialog stays up while a worker thread runs getStorageCards again,
                // then message 0 tells the handler to close it and show the result.
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("正在查找...");
                progressDialog.show();
                new Thread() {

                    @Override
                    public void run() {
                        // storagePaths is overwritten from the worker thread; the handler reads it
                        // only after the message arrives.
                        storagePaths = StorageUtils.getStorageCards();
                        handler.sendEmptyMessage(0);
                    }

                }.start();
            }

            // Held on the listener so the handler can close the same progress dialog that
            // searchStorageCards opened.
            private ProgressDialog progressDialog;

            // A Handler built without a Looper binds to the thread that builds this listener, so
            // handleMessage runs there rather than on the worker thread.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    // 若没查找到其他路径 提示用户
                    if (storagePaths == null || storagePaths.length < 2) {
                        ToastUtil.showToast(context, "未能识别其他存储卡！");
                    } else {
                        try {
                            showPathChoiceDialog();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            // No item starts selected (-1); picking an item applies the change at once, with no
            // separate OK button.
            private void showPathChoiceDialog() {
                new AlertDialog.Builder(context)
                    .setTitle("请选择默认下载路径")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(storagePaths, -1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int pathIndex) {
                                Properties properties = ConfigManager.getInstance()
                                    .getProperties();
                                // Each folder is the chosen card root joined to a relative path
                                // from the config properties; for example, root /storage/sdcard1
                                // and downloadpath a/dl give /storage/sdcard1/a/dl.
                                String storagePath = storagePaths[pathIndex];
                                String downloadPath = storagePath + File.separator
                                    + properties.getProperty("downloadpath");
                                String downloadnomediapath = storagePath + File.separator
                                    + properties.getProperty("downloadnomediapath");
                                // 创建需要的存储文件夹
                                FileUtil2.createDirectory(downloadPath);
                                FileUtil2.createDirectory(downloadnomediapath);
                                File file = new File(downloadPath);
                                // 先尝试同样目录
                                if (!(file.exists() && (SDCardInfo
                                    .canCreateFile(downloadPath + "/test") || 
                                    android.os.Build.VERSION.SDK_INT < 19))) {
                                    if (android.os.Build.VERSION.SDK_INT >= 19) {
                                        // Android 4.4 以上改用应用专属目录
                                        downloadPath = storagePath + File.separator
                                            + "Android/data/"
                                            + context.getPackageName() + "/files/";
                                        try {
                                            // getExternalFilesDir can return null when shared
                                            // storage is unavailable; the catch keeps that from
                                            // ending the pick before the card folder is tried.
                                            context.getExternalFilesDir(null).mkdirs();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        FileUtil2.createDirectory(downloadPath);
                                        // When the folder still doesn't exist, the toast asks the
                                        // user to create it by hand and the path is not saved.
                                        if (!new File(downloadPath).exists()) {
                                            ToastUtil
                                                .showLongToast(
                                                    context,
                                                    "因Android 4.4以上版本限制，须手动创建"
                                                        + downloadPath);
                                            downloadPath = null;
                                        }
                                    } else {
                                        // Below API 19 there is no fallback folder, so the pick
                                        // fails.
                                        downloadPath = null;
                                    }
                                }
                                // Only a non-empty path is saved; after saving,
                                // updateDefaultPathInfo re-reads the configuration, so the texts
                                // show the stored value and its sizes.
                                if (StringUtil2.isNotEmpty(downloadPath)) {
                                    DownloadConfig.getInstance().setDownloadPath(downloadPath);
                                    updateDefaultPathInfo();
                                } else {
                                    ToastUtil.showToast(context, "修改下载路径失败！");
                                }
                                // The dialog closes after any pick, whether it succeeded or
                                // failed.
                                dialogInterface.dismiss();
                            }
                        }).setNeutralButton("查找", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the same background rescan as the confirm dialog, and its result
                        // replaces the list this dialog shows.
                        dialog.cancel();
                        /* 查找所有挂载的sd卡 */
                        searchStorageCards();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        modifyImportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPathSettings();
            }
        });
    }

    /**
     * Opening the import-path screen requires a usable SD card; request code 200 is passed, but
     * onActivityResult tests the result code.
     */
    private void openPathSettings() {
        if(!StorageUtils.isSdCardAvailable()) {
            ToastUtil.showToast(context,"SD卡不可用！");
        } else {
            Intent intent = new Intent(context,SettingPathActivity.class);
            startActivityForResult(intent,200);
        }
    }

    /**
     * 初始化更新默认下载路径相关信息
     */
    public void updateDefaultPathInfo() {
        // Uses the configured download folder only when the path is non-empty and the folder
        // already exists; otherwise it falls back to the primary external storage.
        String defaultPath = DownloadPathUtil.getDownloadPath();
        if (StringUtil2.isNotEmpty(defaultPath)
            && new File(defaultPath).exists()) {
            defaultPathText.setText(defaultPath);
            defaultAvailText.setText("可用"
                + StorageUtils
                .getAvailableSize(defaultPath));
            defaultTotalText.setText("总共"
                + StorageUtils.getTotalSize(defaultPath));
        } else {
            // 获取配置文件中设置的下载相对路径
            Properties properties = ConfigManager.getInstance()
                .getProperties();
            String defaultPath2 = "";
            // If external storage is not mounted, defaultPath2 stays empty and the else branch
            // shows the mount-error dialog.
            if (StorageUtils.isExternalStorageMounted()) {
                String downloadRelativePath = properties
                    .getProperty("downloadpath");
                defaultPath2 = Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + downloadRelativePath;
            }
            if (StringUtil2.isNotEmpty(defaultPath2)) {
                // 恢复原尝试默认路径
                defaultPathText.setText(defaultPath2);
                defaultAvailText
                    .setText("可用" + StorageUtils
                        .getAvailableSize(defaultPath2));
                defaultTotalText.setText("总共"
                    + StorageUtils.getTotalSize(defaultPath2));
                // The fallback is written to DownloadConfig, so later reads of the configured path
                // return it, and the dialog tells the user about the switch.
                DownloadConfig.getInstance().setDownloadPath(defaultPath2);
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog
                    .setTitle("原默认下载路径出现问题,已经自动为您切换默认下载路径为"
                        + defaultPath2);
                alertDialog.setButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                alertDialog.show();
            } else {
                // Reached when neither the configured folder nor the fallback can be used; nothing
                // is saved in this case.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("存储卡挂载异常，请重启手机或卸载重新安装本应用来尝试解决");
                alertDialog.setButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * 更新导入目录相关信息
     */
    public void updateImportPathInfo() {

        // The default import folder is the primary external storage root joined to the zippath
        // property; it stays empty when storage is not mounted.
        String defaultPath = "";
        if (StorageUtils.isExternalStorageMounted()) {
            // 获取配置文件中设置的导入相对路径
            String defaultZipPath = ConfigManager.getInstance()
                .getProperties().getProperty("zippath");
            defaultPath = Environment.getExternalStorageDirectory()
                .getPath() + File.separator
                + defaultZipPath;
        }
        // AppPrefs supplies the stored import path, with defaultPath as the value it is given to
        // fall back on.
        String rightPath = AppPrefs.getInstance2().getImportPath(defaultPath);
        // A missing import folder is created before the size queries read it; the result of mkdirs
        // is not checked.
        if (!new File(rightPath).exists()) {
            new File(rightPath).mkdirs();
        }

        importPathText.setText(rightPath);
        importTotalText.setText("总共" + StorageUtils.getTotalSize(rightPath));
        importAvailText.setText("可用"
            + StorageUtils.getAvailableSize(rightPath));
    }

    @Override
    protected void loadData() {
        // Both path rows are filled each time the base activity loads data, and
        // updateDefaultPathInfo may save a fallback path or show a dialog while doing so.
        updateDefaultPathInfo();
        updateImportPathInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 from SettingPathActivity refreshes the import texts; any other
        // result leaves them unchanged.
        switch (resultCode) {
            case 200:
                updateImportPathInfo();
                break;
        }

    }
}
