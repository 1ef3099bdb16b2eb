// Stand-in for the JPush Android SDK (cn.jpush.android): no push service here; it records what the
// app asked for (debug mode, init, the alias and tags set, the push time).
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JPushInterface {

    public static final List<String> CALLS = new ArrayList<>();

    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        CALLS.add("setDebugMode " + debug);
    }

    public static void init(Context context) {
        initialized = true;
        CALLS.add("init");
    }

    /**
     * Only stores and records the alias here. The JPush SDK sends it to its server and reports the
     * result to the app's receiver, which never happens in this stub.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        CALLS.add("setAlias " + sequence + " " + newAlias);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags;
        CALLS.add("setTags " + sequence + " " + newTags);
    }

    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        CALLS.add("setPushTime " + weekDays + " " + startHour + "-" + endHour);
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAlias() {
        return alias;
    }
}
