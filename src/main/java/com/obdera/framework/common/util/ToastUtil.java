/*
 * Shows a toast from any thread. Every overload ends in the four-argument show, which builds the
 * toast inside a Runnable. It runs that Runnable at once when the caller is on the main looper, or
 * posts it to a shared main-thread Handler otherwise. Resource-id forms look up the string first,
 * and the named aliases only choose the duration or centring.
 */
package com.obdera.framework.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.b.config.AppContext;

/**
 * Short messages on screen; callable from any thread (posted to the main thread).
 */
public class ToastUtil {
    /**
     * Bound to the main looper once, at class load, so every post from a worker thread is run on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String text, final int duration, final boolean center) {
        // A null context or text shows nothing and posts nothing.
        if (context == null || text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Uses the application context when there is one and falls back to the given
                // context when that is null.
                Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        // On the main thread the toast is shown before show returns; from any other thread it
        // appears later, when the main looper reaches the post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, false);
    }

    /** Shows text with the application context. */
    public static void show(String text) {
        show(AppContext.getContext(), text);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        // The string is looked up on the calling thread, before the hop to the main thread; a null
        // context skips the lookup.
        if (context != null) {
            show(context, context.getString(resId), duration, false);
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTip(Context context, String text) {
        show(context, text);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, false);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showAtCenter(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }
}
