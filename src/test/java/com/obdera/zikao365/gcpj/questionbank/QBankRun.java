package com.obdera.zikao365.gcpj.questionbank;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.QuesFragmentPagerAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.widget.OptionItem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.obdera.zikao365.gcpj.app.AppRun;

/** The question-bank jobs' way in: logged in, then the screen the study screens open for the job. */
final class QBankRun {
    private QBankRun() {
    }

    /** Logs zk_student in and returns the main screen (the study tab). */
    static Activity main() throws ClassNotFoundException {
        return AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
    }

    /** Starts the screen the app opens for a job with the intent its launcher builds. */
    static Activity start(Intent intent) {
        return AppRun.show(Robolectric.buildActivity(activityOf(intent), intent).setup().get());
    }

    /** Like AppRun.follow, but hands back the controller, so the test can close the screen as Android does. */
    static ActivityController<? extends Activity> followControlled(long timeoutMs) {
        Intent next = AppRun.nextStarted(timeoutMs);
        if (next == null) throw new AssertionError("no screen opened");
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityOf(next), next).setup();
        AppRun.show(c.get());
        return c;
    }

    /** Calls a launcher (as the study screens do) and returns the intent it started. */
    static Intent launched(Runnable launcher) {
        launcher.run();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps this id on the screen and follows the app to the screen it opens. */
    static Activity open(Activity screen, int id) throws ClassNotFoundException {
        screen.findViewById(id).performClick();
        return AppRun.follow(8000);
    }

    /** Taps the list row that shows this text (the row's own click, as a finger on it would). */
    static void clickRow(Activity screen, String text) {
        View row = rowShowing(screen.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row \"" + text + "\" on " + screen.getClass().getSimpleName());
        row.performClick();
        AppRun.idle();
    }

    /** The view of the question page on show. */
    static View page(Activity doQuestion) {
        ViewPager pager = doQuestion.findViewById(R.id.question_viewpager);
        return ((QuesFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
    }

    /** Taps these options (letters) on the question on show, one after the other. */
    static void choose(Activity doQuestion, String... letters) {
        View page = page(doQuestion);
        for (String letter : letters) {
            View v = shown(page, letter);
            if (v == null) throw new AssertionError("no option " + letter + " on the question on show");
            while (!(v instanceof OptionItem)) v = (View) v.getParent();
            v.performClick();
            AppRun.settle(300);
        }
    }

    /** Taps the button with this text on the dialog on show. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog on show");
        View v = shown(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on the dialog");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view with this id in the list row that shows this text. */
    static void clickInRow(Activity screen, String text, int id) {
        View row = rowShowing(screen.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no row \"" + text + "\" on " + screen.getClass().getSimpleName());
        row.findViewById(id).performClick();
        AppRun.idle();
    }

    static boolean holds(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (holds(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View rowShowing(View v, String text) {
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = rowShowing(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
