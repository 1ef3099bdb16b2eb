/*
 * Shows text in one shared, centered Toast and cancels it after a chosen delay through a Handler,
 * so a new message replaces the previous one instead of queuing. showShortToast makes a new Toast
 * each time and takes no part in the timer.
 */
package com.obdera.zikao365.gcpj.mine.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.zikao365.gcpj.app.ModelApplication;

/**
 * Toast工具
 */
public class ToastUtil {

    private static Handler handler = new Handler();
    private static Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    public static void showToast(final Context context, int duration, final String msg) {

        // Dropping the pending cancel keeps an earlier timer from cutting the new message short.
        handler.removeCallbacks(cancelToastTask);

        int length = duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // 0 and 1 become 1500 and 3000 ms, and any other value is taken as milliseconds: 2000
        // gives LENGTH_SHORT and a cancel after 2000 ms.
        switch (duration) {
            case 0:
                duration = 1500;
                break;
            case 1:
                duration = 3000;
                break;
            default:
                break;
        }
        // One Toast is shared. The first call's context is kept, and later calls change only the
        // text and length.
        if (toast != null) {
            toast.setText(msg);
            toast.setDuration(length);
        } else {
            toast = Toast.makeText(context, msg, length);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        handler.postDelayed(cancelToastTask, duration);
        toast.show();
    }

    private static Toast toast;

    public static void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Null or empty text shows nothing; otherwise the app context and the 1500 ms delay
            // are used.
            showToast(ModelApplication.appContext, 0, msg);
        }
    }

    public static void showShortToast(Context cxt, String msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_SHORT).show();
    }

}
