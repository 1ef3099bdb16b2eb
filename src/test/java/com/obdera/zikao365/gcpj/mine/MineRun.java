package com.obdera.zikao365.gcpj.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.study.view.activity.StudySelectExamTimeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Reaches the "mine" tab as the user does (login through the app, then the third tab) and follows
 * the screens its rows open. The study tab, loaded beside it, opens its exam-time choice on its
 * own at some moment after login; that screen is passed over here.
 */
final class MineRun {
    private MineRun() {
    }

    /** Logs zk_student in on 自考365 and shows the mine tab; returns the main screen. */
    static Activity mineTab() throws ClassNotFoundException {
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        AppRun.settle(1000);
        return main;
    }

    /** Taps the view with this id and returns the screen the app opens (started). */
    static Activity open(Activity from, int id) {
        Intent next = tap(from, id);
        if (next == null) return null;
        return AppRun.show(Robolectric.buildActivity(activityClass(next), next).setup().get());
    }

    /** Taps the view with this id and returns the intent the app starts, without starting it. */
    static Intent tap(Activity from, int id) {
        return tap(from.findViewById(id));
    }

    /** Taps this view and returns the intent the app starts, without starting it. */
    static Intent tap(View view) {
        drop();
        view.performClick();
        return next(5000);
    }

    /** Taps the shown view with this text (or the clickable view that holds it); returns the intent the app starts. */
    static Intent tap(Activity from, String text) {
        drop();
        AppRun.click(from, text);
        return next(5000);
    }

    /** Drops what the app started before. */
    static void drop() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing
        }
    }

    /** The next screen the app starts within the time, other than the study tab's exam-time choice. */
    static Intent next(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        do {
            next = AppRun.nextStarted(Math.max(1, end - System.currentTimeMillis()));
        } while (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(StudySelectExamTimeActivity.class.getName()));
        return next;
    }

    /** Lets the app and the server work until the condition holds (at most 10 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppRun.settle(100);
        }
    }

    /** The shown view with this text, or the nearest ancestor of it with this id. */
    static View row(Activity activity, String text, int id) {
        View v = AppRun.find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (v.getId() != id && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
