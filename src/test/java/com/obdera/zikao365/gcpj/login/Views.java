package com.obdera.zikao365.gcpj.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds and taps shown views by their text outside an activity's window (popups, dialogs). */
public final class Views {
    private Views() {
    }

    /** Forgets the screens already started in the background (e.g. by a tab still loading), so follow sees the next one. */
    public static void forgetStarted() {
        org.robolectric.shadows.ShadowApplication app =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // dropped
        }
    }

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

    /** Taps the view with this text under root (or the clickable view that holds it). */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
