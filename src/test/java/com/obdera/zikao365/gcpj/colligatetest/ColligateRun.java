package com.obdera.zikao365.gcpj.colligatetest;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.robolectric.shadows.ShadowDialog;

/**
 * Reaches a course's exam content the way the app does: login, the exam-time choice the app asks
 * for a course without one, then the study tab's first course (英语（二）). Also used by the faq tests.
 */
public final class ColligateRun {
    private ColligateRun() {
    }

    /** The main screen the last examContent() logged in to. */
    public static Activity main;

    public static Activity examContent() throws ClassNotFoundException {
        main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        Activity select = AppRun.follow(5000);
        AppRun.click(select, "请选择考试时间");
        clickInDialog("确定");
        AppRun.click(select, "提交");
        clickInDialog("确定");
        AppRun.settle(2000);
        AppRun.click(main, "考试内容");
        return AppRun.follow(8000);
    }

    /** From the exam content, the comprehensive-test entry: the server lets the course in and the details open. */
    public static Activity details(Activity examContent) throws ClassNotFoundException {
        examContent.findViewById(R.id.rl_colligate_test_layout).performClick();
        return AppRun.follow(8000);
    }

    /** Taps the view with this text in the newest showing dialog that has it. */
    public static void clickInDialog(String text) {
        View v = null;
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && v == null; i--) {
            if (dialogs.get(i).isShowing()) v = AppRun.find(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (v == null) throw new AssertionError("no dialog shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** The texts of the dialogs showing now. */
    public static java.util.List<String> dialogTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
