package com.obdera.zikao365.gcpj.study;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The study area's test steps: the logged-in main screen, dialogs and views found by their text. */
public final class StudyRun {
    private StudyRun() {
    }

    /** Logs zk_student in on the 自考365 site and returns the main screen. */
    public static Activity mainScreen() throws ClassNotFoundException {
        return AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
    }

    /** The study tab after login, once the exam time the first course lacks is chosen (the second offered). */
    public static Activity studyTab() throws ClassNotFoundException {
        Activity main = mainScreen();
        Activity select = AppRun.follow(5000);
        AppRun.click(select, "请选择考试时间");
        clickInDialog("确定");
        AppRun.click(select, "提交");
        clickInDialog("确定");
        waitFor(main, "考试内容");
        return main;
    }

    /** Lets the app run until the screen shows this text (server answers come at their own pace), at most 8 s. */
    public static List<String> waitFor(Activity screen, String text) {
        long end = System.currentTimeMillis() + 8000;
        while (!AppRun.texts(screen).contains(text) && System.currentTimeMillis() < end) AppRun.settle(200);
        return AppRun.texts(screen);
    }

    /** The screen of this class the app opens next (the study tab's exam-time choice, opened meanwhile, passed by). */
    public static Activity opened(Class<? extends Activity> cls) {
        long end = System.currentTimeMillis() + 10000;
        android.content.Intent next;
        do {
            next = AppRun.nextStarted(Math.max(1, end - System.currentTimeMillis()));
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        if (next == null) throw new AssertionError(cls.getSimpleName() + " did not open");
        return AppRun.show(org.robolectric.Robolectric.buildActivity(cls, next).setup().get());
    }

    /** A position as the player leaves it when it stops. */
    public static void played(String cwareId, String cwId, String cwareName, String videoId, String videoName, int at, String time) {
        com.obdera.zikao365.gcpj.player.model.entity.LastPosition p = new com.obdera.zikao365.gcpj.player.model.entity.LastPosition();
        p.setEduSubjectID("5001");
        p.setCwareID(cwareId);
        p.setCwID(cwId);
        p.setCwareName(cwareName);
        p.setVideoID(videoId);
        p.setVideoName(videoName);
        p.setNextBegineTime(at);
        p.setUpdateTime(time);
        p.setCwareUrl("http://class.zikao365.com/cware/" + cwId);
        com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao.saveLastPosition(p);
    }

    /** Taps the view with this text in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null) throw new AssertionError("no dialog is shown");
        click(d.getWindow().getDecorView(), text);
    }

    /** Taps the shown view with this text (or the clickable view that holds it) under root. */
    public static void click(View root, String text) {
        View v = AppRun.find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"; shown: " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** The texts of row i of a list (the inner adapter's row when the list wraps it), bound as the list would. */
    public static List<String> row(RecyclerView list, int i) {
        return texts(rowView(list, i));
    }

    @SuppressWarnings("unchecked")
    public static View rowView(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        if (a instanceof LRecyclerViewAdapter) a = ((LRecyclerViewAdapter) a).getInnerAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
