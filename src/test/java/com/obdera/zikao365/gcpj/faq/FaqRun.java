package com.obdera.zikao365.gcpj.faq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obdera.dlwebveiw.webview.ui.X5ProgressWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The FAQ's web pages as the app's web views would show them: the URL loaded, its page, and the page's JS calls. */
final class FaqRun {
    private FaqRun() {
    }

    /** The main screen's mine tab (the main screen of the last ColligateRun.examContent()). */
    static Activity mineTab() {
        Activity main = com.obdera.zikao365.gcpj.colligatetest.ColligateRun.main;
        ((android.support.design.widget.TabLayout) main.findViewById(com.obdera.zikao365.gckh.R.id.tab)).getTabAt(2).select();
        com.obdera.zikao365.gcpj.app.AppRun.idle();
        return main;
    }

    /** Taps the row of this list that shows the text, as a tap on a list row does. */
    static void tapRow(Activity activity, int listId, String text) {
        android.widget.AbsListView list = activity.findViewById(listId);
        android.view.View row = com.obdera.zikao365.gcpj.app.AppRun.find(list, text);
        if (row == null) throw new AssertionError("no row shows \"" + text + "\"");
        while (row.getParent() != list) row = (android.view.View) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        com.obdera.zikao365.gcpj.app.AppRun.settle(300);
    }

    static android.webkit.WebView web(Activity activity, int id) {
        X5ProgressWebView view = activity.findViewById(id);
        return (android.webkit.WebView) view.x5WebView.getView();
    }

    static String loadedUrl(Activity activity, int id) {
        return shadowOf(web(activity, id)).getLastLoadedUrl();
    }

    /** The object the page reaches as window.JavaScriptInterface. */
    static Object js(Activity activity, int id) {
        return shadowOf(web(activity, id)).getJavascriptInterface("JavaScriptInterface");
    }

    /** Calls a method of the page's JavaScriptInterface with one string, as the page's script does. */
    static void call(Object js, String method, String json) throws Exception {
        java.lang.reflect.Method m = js.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(js, json);
    }

    /** The shown text field with this hint. */
    static android.widget.EditText hinted(Activity activity, String hint) {
        android.widget.EditText e = hinted(activity.getWindow().getDecorView(), hint);
        if (e == null) throw new AssertionError("no field hints \"" + hint + "\"");
        return e;
    }

    private static android.widget.EditText hinted(android.view.View v, String hint) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.EditText && ((android.widget.EditText) v).getHint() != null
                && hint.contentEquals(((android.widget.EditText) v).getHint())) return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = hinted(((android.view.ViewGroup) v).getChildAt(i), hint);
                if (e != null) return e;
            }
        }
        return null;
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The JSON the page's script holds in this variable (items or askInfo). */
    static String scriptVar(String page, String name) {
        Matcher m = Pattern.compile("var " + name + "=(.*?);var ").matcher(page);
        if (!m.find()) throw new AssertionError("no " + name + " in the page");
        return m.group(1);
    }
}
