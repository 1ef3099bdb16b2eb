/*
 * Keeps a process-wide stack of Activity instances so callers can count them, read the most recent
 * one, and finish one or all of them. addActivity pushes onto the stack, and finishActivity both
 * removes an activity from it and finishes that activity. finishAllActivities repeatedly reads the
 * top entry and finishes it until the stack is empty.
 */
package com.obdera.framework;

import android.app.Activity;

import com.obdera.framework.utils.log.Logger;

import java.util.Stack;

/**
 * Activity控制类
 */
public class AppActivityManager {
    protected final String tag = "ActivityManager";

    private static AppActivityManager instance;

    /**
     * Every method treats null the same as an empty stack. addActivity creates it, and
     * finishAllActivities sets it back to null.
     */
    private Stack<Activity> activities;

    private AppActivityManager() {
    }

    /**
     * Lazily creates the single shared instance on first call, and every later call returns that
     * same object.
     */
    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    /**
     * 得到Activity的个数
     */
    public int getActivityCount() {
        if (activities == null || activities.empty()) {
            return 0;
        } else {
            return activities.size();
        }
    }

    /**
     * 销毁activity
     */
    public void finishActivity(Activity activity) {
        if (null != activity) {
            Logger.logFormat(tag,"销毁Activity:%s", activity.getClass().getName());
            // The stack entry is removed even when the activity is already finishing, so a
            // finished activity never stays counted.
            if (activities != null && !activities.empty()) {
                //从堆栈中删除
                activities.remove(activity);
            }
            // Checking isFinishing stops finish() from being called a second time on an activity
            // that is already closing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 获取栈顶的Activity
     */
    public Activity getTopActivity() {
        if (activities == null || activities.empty()) {
            return null;
        } else {
            // The last element is the most recently added activity.
            return activities.lastElement();
        }
    }

    /**
     * 销毁所有的Activity
     */
    public void finishAllActivities() {
        Activity act;
        // Each pass removes the current top entry through finishActivity, so the stack shrinks by
        // one until getTopActivity returns null.
        while ((act = getTopActivity()) != null)
            finishActivity(act);
        activities = null;
    }

}
