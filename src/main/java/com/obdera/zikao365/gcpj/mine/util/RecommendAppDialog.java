/*
 * Offers a recommended app: if its package is installed, a dialog asks to launch it; otherwise a
 * dialog asks to download it. handleRecommendApp stores the bean, checks installation through the
 * PackageManager and picks the dialog. Both dialogs are built once and reused, and their button
 * listeners read appBean when clicked, so a later bean takes effect without rebuilding. The launch
 * listener starts the package's launch intent, and the download listener opens the download link
 * in a viewing app or shows a toast when the link is empty.
 */
package com.obdera.zikao365.gcpj.mine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.mine.model.entity.RecommendAppBean;

import java.io.File;

/**
 * 打开推荐的app
 */
public class RecommendAppDialog {

    private Context context;
    /**
     * Read by both click listeners at click time; replaced by setAppBean and handleRecommendApp.
     */
    private RecommendAppBean appBean;

    private AlertDialog launchDialog;
    private AlertDialog downloadDialog;

    public RecommendAppDialog(Context context, RecommendAppBean appBean) {
        this.context = context;
        this.appBean = appBean;
    }

    public void setAppBean(RecommendAppBean appBean) {
        this.appBean = appBean;
    }

    public void showRecommendApp() {
        handleRecommendApp(appBean);
    }

    /**
     * 处理推荐的APP
     *
     * @param appBean 推荐的app数据
     */
    public void handleRecommendApp(RecommendAppBean appBean) {
        // A null bean is ignored and the previously stored one is kept.
        if (appBean != null) {
            setAppBean(appBean);
            if (isAppInstalled(appBean.getAppPackageName())) {
                showLaunchDialog();
            } else {
                showDownloadDialog();
            }
        }
    }

    private boolean isAppInstalled(String packageName) {
        // Asks the PackageManager whether the package is installed.
        if (packageName == null) {
            return false;
        }
        try {
            // Flags 0 requests no extra details; the call throws NameNotFoundException when the
            // package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 跳转到APP
     */
    private void showLaunchDialog() {
        if (null == launchDialog) {
            // Builder.show() creates and displays the dialog, so on the first call the isShowing
            // check below finds it visible and does nothing.
            launchDialog = new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("检测到您已安装此应用，是否启动 ？")
                    .setPositiveButton("是", new LaunchClickListener())
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        // On later calls the same dialog, with its fixed text, is shown again unless it is already
        // visible.
        if (!launchDialog.isShowing()) {
            launchDialog.show();
        }
    }

    /**
     * app下载弹窗提醒
     */
    private void showDownloadDialog() {
        if (null == downloadDialog) {
            downloadDialog = new AlertDialog.Builder(context).setTitle("提示")
                    .setMessage("是否下载此应用 ？")
                    .setPositiveButton("是", new DownloadClickListener())
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    private class DownloadClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // An empty link cannot be opened, so a localized not-found message is shown instead.
            if (!StringUtil2.isEmpty(appBean.getDownloadlink())) {
                Uri uri = Uri.parse(appBean.getDownloadlink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                com.obdera.framework.common.util.ToastUtil.showToast(context, context.getString(R.string
                        .about_error_not_found_file));
            }
        }
    }

    private class LaunchClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // app启动intent
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(appBean.getAppPackageName());
            // getLaunchIntentForPackage returns null for a package with no launcher entry; then
            // the click does nothing.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

}
