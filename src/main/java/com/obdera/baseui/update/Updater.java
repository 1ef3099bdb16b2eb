/*
 * Runs an update check and the prompt that follows. checkUpdate sends the request with callback.
 * callback.onResult compares the server's version with the installed one and, if newer, calls
 * handler.handleMessage directly. The handler applies the splash skip window and calls
 * showUpdateDialog, which wires one of three click listeners to the dialog's buttons. Each path
 * reports to the caller's resultHandler as empty message 7 or 8. The shared fields updateInfo,
 * dialog and context link these steps. release cancels the dialog and drops context, after which
 * showUpdateDialog and the update click only send message 8.
 */
package com.obdera.baseui.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.obdera.baseui.R;
import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.core.common.util.MarketUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.storage.PreferenceHelper;

public class Updater {
    private UpdateCallback callback;
    private Context context;
    /**
     * Created at most once per Updater and never set back to null, so only the first
     * showUpdateDialog call builds and shows a dialog.
     */
    private UpdateDialog dialog;
    private Handler resultHandler;
    private View.OnClickListener skipClickListener;
    private View.OnClickListener updateClickListener;
    private View.OnClickListener cancelClickListener;
    private UpdateInfo updateInfo;
    /**
     * Compared with "SPLASH" and "SETTING". The SPLASH path honours the skip window and exits the
     * app after a forced choice.
     */
    private String source;
    private final String tag = "Updater";

    public Updater(Context ctx, Handler resultHandler, String updateSource) {
        this.updateInfo = null;
        // This handler is called synchronously from callback.onResult rather than through its
        // message queue, so it runs on the thread that delivered the result.
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message latestUpdateInfo) {
                if (latestUpdateInfo.what == 11112) {
                    updateInfo = ((UpdateInfo) latestUpdateInfo.obj);
                    String info = updateInfo.getInfo();
                    String versionName = updateInfo.getVersionName();
                    // An empty or missing ignoreday becomes 0. As a result, a recorded skip counts
                    // as expired and the dialog shows.
                    long ignoreday = 0L;
                    String ignoredayStr = updateInfo.getIgnoreDay();
                    if ((ignoredayStr != null) && (!ignoredayStr.equals(""))) {
                        ignoreday = Long.parseLong(updateInfo.getIgnoreDay());
                    }
                    if (source.equals("SPLASH")) {
                        if (UpdateTimeUtil.isIgnoreExpired(ignoreday)) {
                            showUpdateDialog(info, versionName);
                        } else if (resultHandler != null) {
                            resultHandler.sendEmptyMessage(8);
                        }
                    } else {
                        showUpdateDialog(info, versionName);
                    }
                }
            }
        };
        this.updateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first. The download path is then opened with
                // ACTION_VIEW, and NEW_TASK allows starting it from a non-Activity context. On the
                // splash path the app exits afterwards.
                Updater.this.dialog.dismiss();
                if ((context != null) && (updateInfo != null) && (StringUtil2.isNotEmpty(updateInfo.getDownloadPath()))) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(updateInfo.getDownloadPath()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    if (source.equals("SPLASH")) {
                        MarketUtil.exitApp(Updater.this.context);
                    }
                } else if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(8);
                }
                release();
            }
        };
        this.skipClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message 8 is sent before the type check, so it goes out even on a forced update.
                // Then a forced update exits the app. Otherwise the highest version seen, today's
                // date and the skip flag are stored, which is what isIgnoreExpired reads on the
                // next splash check.
                dialog.dismiss();
                if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(8);
                }
                if (updateInfo != null) {
                    if ("2".equals(updateInfo.getUpdateType())) {
                        Logger.info("Updater", context.getString(R.string.update_force));
                        MarketUtil.exitApp(Updater.this.context);
                    } else {
                        int versionCode = Integer.parseInt(updateInfo.getVersionCode());
                        if (PreferenceHelper.getInstance().getAppVerCode() < versionCode) {
                            PreferenceHelper.getInstance().setAppVerCode(versionCode);
                        }
                        PreferenceHelper.getInstance().setUpdateIgnoreTime(UpdateTimeUtil.getCurrentDateString());
                        PreferenceHelper.getInstance().setUpdateIgnore(true);
                        ToastUtil.show(context,
                                "\u5ffd\u7565\u540e\u4ecd\u53ef\u5728\u8bbe\u7f6e\u4e2d\u624b\u52a8\u5347\u7ea7");
                    }
                }
                release();
            }
        };
        this.cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used only outside the splash path. It closes the dialog and reports 8 without
                // recording a skip.
                dialog.dismiss();
                if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(8);
                }
                release();
            }
        };
        this.callback = new UpdateCallback() {
            @Override
            public void onResult(UpdateInfo latestUpdateInfo) {
                // needUpdate is set only when the type is not "0" and vercode is above the
                // installed version code. Example: vercode "12" installed over 11 with type "1"
                // shows the prompt and sends 7. Type "2" with equal codes shows nothing but still
                // sends 7. Type "0" sends 8, and the SETTING source also shows a toast.
                boolean needUpdate = false;
                if (latestUpdateInfo == null) {
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(8);
                    }
                } else {

                    if (!"0".equals(latestUpdateInfo.getUpdateType())) {
                        int latestVersionCode = Integer.parseInt(latestUpdateInfo.getVersionCode());
                        //获取当前程序的版本号
                        int currentVersionCode = DeviceUtil2.getVersionCode(context);
                        if (latestVersionCode > currentVersionCode) {
                            needUpdate = true;
                        }
                    }
                    if (needUpdate) {
                        Message message = new Message();
                        message.obj = latestUpdateInfo;
                        message.what = 11112;
                        handler.handleMessage(message);
                    } else if (source.equals("SETTING")) {
                        ToastUtil.show(context.getApplicationContext(), "\u5df2\u662f\u6700\u65b0\u7248\u672c");
                    }

                    if (resultHandler != null) {
                        if ("2".equals(latestUpdateInfo.getUpdateType()) || needUpdate) {
                            resultHandler.sendEmptyMessage(7);
                        } else {
                            resultHandler.sendEmptyMessage(8);
                        }
                    }

                }

            }

            @Override
            public void onError() {
                if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(8);
                }
            }
        };
        // The anonymous classes above read these fields when they run, not when they are created,
        // so assigning them last works.
        this.context = ctx;
        this.source = updateSource;
        this.resultHandler = resultHandler;
    }

    //显示更新对话框
    private void showUpdateDialog(CharSequence updateMessage, String newVersionName) {
        // The dialog is shown before it is filled in, because UpdateDialog builds its views in
        // onCreate on the first show.
        if (context != null) {
            if (dialog == null) {
                dialog = new UpdateDialog(context);
                if (!dialog.isShowing() && (context != null)) {
                    dialog.show();
                }
                UpdateDialog.UpdateDialogView dialogView = dialog.getDialogView();
                dialogView.versionView.setText("V" + newVersionName);
                if (updateMessage != null) {
                    // The server's info text is rendered as HTML.
                    dialogView.messageView.setText(Html.fromHtml(updateMessage.toString()));
                }
                if (updateInfo != null) {
                    //如果不是强制更新
                    if (!"2".equals(updateInfo.getUpdateType())) {
                        dialogView.updateButton.setText("\u7acb\u5373\u66f4\u65b0");
                        dialogView.updateButton.setOnClickListener(updateClickListener);
                        dialog.setDialogCancelable(false);
                    } else {
                        dialogView.updateButton.setText("\u5f3a\u5236\u66f4\u65b0");
                        dialogView.updateButton.setOnClickListener(updateClickListener);
                        dialog.hideCloseButton();
                        dialog.setDialogCancelable(false);
                    }
                    // A splash prompt for a forced update gets no close listener, because its
                    // close button is hidden. Other sources close through cancelClickListener.
                    if (source.equals("SPLASH")) {
                        //如果不是强制更新，点击关闭按钮则忽略本次更新
                        if (!"2".equals(updateInfo.getUpdateType())) {
                            dialogView.closeView.setOnClickListener(skipClickListener);
                        }
                    } else {
                        dialogView.closeView.setOnClickListener(cancelClickListener);
                    }

                } else if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(8);
                }

            }

        } else if (resultHandler != null) {
            resultHandler.sendEmptyMessage(8);
        }
    }

    private void cancelDialog() {
        if (context != null && dialog != null) {
            dialog.cancel();
        }
    }

    public Handler handler;

    public void checkUpdate() {
        // With no app key, no request is made and message 8 is sent straight away.
        if (StringUtil2.isNotEmpty(DeviceUtil2.getAppKey())) {
            String uid = PreferenceHelper.getInstance().getUid();
            new UpdateChecker().requestUpdate(uid, callback);
        } else if (this.resultHandler != null) {
            this.resultHandler.sendEmptyMessage(8);
        }
    }

    public void release() {
        // The dialog is cancelled while context is still set, because cancelDialog checks it.
        cancelDialog();
        this.context = null;
    }


}
