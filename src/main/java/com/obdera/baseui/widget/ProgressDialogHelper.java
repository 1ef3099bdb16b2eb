/*
 * Builds a cancelable, indeterminate spinner ProgressDialog with the given message and returns it
 * without showing it, so the caller decides when to show it.
 */
package com.obdera.baseui.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
	public static ProgressDialog createProgressDialog(Context ctx, String msg) {
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

}
