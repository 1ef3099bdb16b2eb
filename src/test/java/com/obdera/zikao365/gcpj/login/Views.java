package com.obdera.zikao365.gcpj.login;

import android.view.View;

import com.obdera.zikao365.gcpj.app.AppRun;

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

    /** Taps the view with this text under root (or the clickable view that holds it). */
    public static void click(View root, String text) {
        View v = AppRun.find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\"");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }
}
