package com.obdera.zikao365.gcpj.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: starts an activity, lets its main looper and the
 * background work run, and follows the activities that the app opens by itself.
 */
public final class AppRun {
    private AppRun() {
    }

    public static Activity launch(Class<? extends Activity> cls) {
        return show(Robolectric.buildActivity(cls).setup().get());
    }

    /** Runs the main looper (and its delayed posts) until the app starts another activity, or the time is up. */
    public static Intent nextStarted(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return null;
    }

    /** Follows the app to the next screen it opens by itself and starts it; null when none opens. */
    public static Activity follow(long timeoutMs) throws ClassNotFoundException {
        Intent next = nextStarted(timeoutMs);
        if (next == null || next.getComponent() == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        return show(c.get());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the background work (server calls) run for about this long. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** From the launcher through the site choice to the login screen of the site with this name. */
    public static Activity openLoginFor(String siteName) throws ClassNotFoundException {
        launch(com.obdera.zikao365.gcpj.app.view.impl.SplashActivity.class);
        Activity site = follow(5000);
        click(site, siteName);
        click(site, "确定");
        return follow(5000);
    }

    /** Logs in and follows the app to the main screen, past the face-registration hint. */
    public static Activity logIn(Activity login, String user, String password) throws ClassNotFoundException {
        type(login, com.obdera.zikao365.gckh.R.id.et_login_account, user);
        type(login, com.obdera.zikao365.gckh.R.id.et_login_pwd, password);
        login.findViewById(com.obdera.zikao365.gckh.R.id.btn_login).performClick();
        return pastFaceHint(follow(8000));
    }

    /** The face-registration hint that follows a login for a user with no face: skipped. */
    public static Activity pastFaceHint(Activity next) throws ClassNotFoundException {
        if (next instanceof com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity) {
            click(next, "跳过");
            return follow(5000);
        }
        return next;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the shown view with this text (or the clickable view that holds it). */
    public static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The shown view with this text under v (v itself included); null when none. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Prints the screen's activity and the texts it shows, once its first requests are answered. */
    public static Activity show(Activity activity) {
        settle(1500);
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String t : texts(activity)) System.out.println("   " + t);
        return activity;
    }

    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (v instanceof EditText && tv.getHint() != null) out.add("[" + tv.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
