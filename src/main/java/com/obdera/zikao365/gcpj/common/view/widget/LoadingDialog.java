package com.obdera.zikao365.gcpj.common.view.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal spinner with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setMessage(String message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Shows the dialog unless its activity is finishing (a dialog there would leak its window).
     */
    public void showIfActive() {
        Context context = getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    public void hideDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
