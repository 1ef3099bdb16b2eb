/*
 * Indeterminate spinner dialog that a touch outside does not close. withMessage and withCancelable
 * return the same dialog, so the calls can be chained before show.
 */
package com.obdera.zikao365.gcpj.login.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 登录模块请求时显示的转圈等待框。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog withMessage(String message) {
        setMessage(message);
        return this;
    }

    public LoadingDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
}
