/*
 * Tracks open activities in a stack of weak references, so the list never keeps a finished
 * activity alive. pushActivity creates the stack on first use and adds to the top. finishActivity
 * finishes an activity that is still running and removes its first matching entry. finishAll
 * drains the stack from the top and then drops it, so the next push starts a fresh stack.
 */
package com.obdera.b.storage;

import android.app.Activity;
import android.os.Build;

import com.obdera.framework.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class DLActivityManager {

    protected final String tag = "DLActivityManager";
    private Stack<WeakReference<Activity>> activityStack;

    private DLActivityManager() {
    }

    public static DLActivityManager getInstance() {
        return ActivityManagerHolder.instance;
    }

    public void finishActivity(Activity a) {
        if (a != null) {
            Logger.log(tag, "销毁Activity:%s", a.getClass().getName());
            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone before calling finish.
                    if (!a.isFinishing() && !a.isDestroyed()) {
                        a.finish();
                    }
                } else {
                    if (!a.isFinishing()) {
                        a.finish();
                    }
                }

                for (int i = 0; i < activityStack.size(); i++) {
                    if (a == activityStack.get(i).get()) {
                        activityStack.remove(i);
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers must still check get() on the returned reference, since the activity may already
     * have been collected.
     */
    public WeakReference<Activity> getTopActivity() {
        if ((activityStack == null) || activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public int getActivityCount() {
        return activityStack == null ? 0 : activityStack.size();
    }

    public void pushActivity(Activity a) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(new WeakReference<>(a));
        Logger.log(tag, "添加Activity:%s", a.getClass().getName());
    }

    public void finishAll() {
        while (true) {
            WeakReference<Activity> ref = getTopActivity();
            if (ref == null) {
                break;
            }
            Activity a = ref.get();
            // A collected reference is popped directly; a live one is removed inside
            // finishActivity, so each pass shrinks the stack until getTopActivity returns null.
            if (a == null) {
                activityStack.pop();
            } else {
                finishActivity(a);
            }

        }
        activityStack = null;
    }

    private static class ActivityManagerHolder {
        private static final DLActivityManager instance = new DLActivityManager();
    }
}
