// Stand-in for Umeng analytics (com.umeng): nothing is sent; the events and page calls are recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private static boolean catchUncaughtExceptions;

    /**
     * Only keeps the flag; no crash handler is installed, whereas Umeng's SDK uses this switch to
     * collect uncaught exceptions.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }

    public static void onResume(Context context) {
        EVENTS.add("onResume " + name(context));
    }

    public static void onPause(Context context) {
        EVENTS.add("onPause " + name(context));
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        EVENTS.add(eventId + " " + values);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
