/*
 * Wraps an Android Handler so that delivered messages reach a Handler.Callback that the inner
 * handler holds only weakly, while this wrapper holds it strongly. Posting, sending and removal
 * calls pass straight through to the inner handler. Runnables given to post or postDelayed are run
 * by the Handler itself, not through the callback, so only messages go through the weak lookup.
 */
package com.obdera.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose queued messages don't keep the callback's owner alive: the owner keeps this
 * object (and through it the callback); the underlying Handler sees the callback only weakly.
 */
public class WeakHandler {
    /**
     * Strong reference that keeps the callback alive as long as this wrapper is reachable; the
     * inner handler sees it only through a WeakReference.
     */
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler() {
        // Takes the calling thread's looper, or the main looper when the thread has none, so
        // construction on a looper-less thread still works and delivers on the main thread.
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), null);
    }

    public WeakHandler(Handler.Callback callback) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(looper, new WeakReference<>(callback));
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Static, so it holds no reference to the enclosing WeakHandler; a queued message keeps only
     * this handler and the weak reference alive.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected callback, or the null one from the no-argument constructor, means the
            // message is dropped silently.
            Handler.Callback cb = callback.get();
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
