/*
 * Tests the news tab and sharing an article against the stub server. The first test checks the
 * tab's columns and paging: the first page holds 10 items, the next page makes 12, and a refresh
 * returns to 10. It then opens an article and shares it to WeChat and QQ through the page's
 * JavaScriptInterface bridge. The second test starts two WeChat shares back to back. Helpers poll
 * the list's size, find the article's WebView, imitate the page's bridge callback on its own
 * thread, and read every window's root view through WindowManagerGlobal. Sent shares are read from
 * WXAPIFactory.StubApi.SENT and Tencent.SHARES.
 */
package com.obdera.zikao365.gcpj.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.information.entities.ShareMessage;
import com.obdera.zikao365.gcpj.information.util.ShareHelper;
import com.obdera.zikao365.gcpj.information.view.activity.InformH5Activtiy;
import com.obdera.zikao365.gcpj.study.StudyRun;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static int items(LRecyclerView list) {
        // Counts the items of the wrapped inner adapter, so the numbers compared below are the
        // news items themselves.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Lets the app run until the list holds n items (the server's page has come), at most 8 s. */
    private static int waitItems(LRecyclerView list, int n) {
        // Polls every 200 ms until the count equals n or 8 s pass. It returns the count reached,
        // so a timeout shows the real count in the assertion, for example 11 instead of the
        // expected 12.
        long end = System.currentTimeMillis() + 8000;
        while (items(list) != n && System.currentTimeMillis() < end) AppRun.settle(200);
        return items(list);
    }

    /**
     * A depth-first search that returns the first WebView in the tree, or null if there is none.
     */
    private static WebView innerWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = innerWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** The page's share script calls the bridge back with its description, as in a browser: on the bridge's own thread. */
    private static void pageAnswers(Object bridge, String description) throws Exception {
        Method getContent = bridge.getClass().getMethod("getContent", String.class);
        getContent.setAccessible(true);
        // The one-element array lets the lambda hand its exception out to the test thread. An
        // exception thrown inside getContent arrives wrapped in InvocationTargetException.
        Exception[] failed = new Exception[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                getContent.invoke(bridge, description);
            } catch (Exception e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        // join blocks until the call ends, so the failure check and idle() see its effects.
        bridgeThread.start();
        bridgeThread.join();
        if (failed[0] != null) throw failed[0];
        // Runs the main-looper work the bridge call posted, such as showing the share menu.
        AppRun.idle();
    }

    /** The root views of all windows shown (activities, dialogs and popups), newest last. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws Exception {
        // WindowManagerGlobal is a hidden class, so both it and getWindowViews are reached by
        // reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Method views = global.getDeclaredMethod("getWindowViews");
        views.setAccessible(true);
        return (List<View>) views.invoke(instance);
    }

    @Test
    public void newsColumnsPageTheirListsAndAnArticleSharesToQQ() throws Exception {
        StubServer.start();
        Activity main = StudyRun.mainScreen();
        TabLayout tabs = main.findViewById(R.id.tab);
        // Tab index 1 is the news tab.
        tabs.getTabAt(1).select();
        // waitFor returns the texts shown once the named item appears. The check covers both
        // columns and the first item's title and date.
        assertTrue(StudyRun.waitFor(main, "英语（二）阅读理解答题技巧").containsAll(Arrays.asList("考试动态", "备考指导",
                "2027年4月自学考试报名时间公布", "2026-12-10", "英语（二）阅读理解答题技巧")));

        LRecyclerView list = main.findViewById(R.id.lRecyclerView);
        assertEquals(10, waitItems(list, 10));
        // scrolled to the end, the list asks for the next page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.settle(300);
        // Scrolling alone does not trigger the next page. The list asks for more when it is told
        // that scrolling has stopped with the end in view.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page adds 2 items to the first 10.
        assertEquals(12, waitItems(list, 12));
        // pull to refresh starts again from the first page
        list.refresh();
        // A refresh replaces the 12 items with the first page again.
        assertEquals(10, waitItems(list, 10));

        // an item opens its article page, whose share button offers WeChat and QQ
        StudyRun.rowView(list, 0).performClick();
        // The started intent is captured rather than run, so the test builds the article activity
        // itself from that intent.
        Intent open = AppRun.nextStarted(3000);
        assertEquals("http://www.study-portal.example/news/1.html", open.getStringExtra("url"));
        Activity article = Robolectric.buildActivity(InformH5Activtiy.class, open).setup().get();
        AppRun.settle(500);
        WebView page = innerWebView(article.getWindow().getDecorView());
        assertEquals("http://www.study-portal.example/news/1.html", shadowOf(page).getLastLoadedUrl());
        article.findViewById(R.id.bar_right_image).performClick();
        AppRun.idle();
        // The share button makes the app load a javascript: URL asking the page for its
        // description. The page's answer is imitated by pageAnswers.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.JavaScriptInterface.getContent("));
        // the page's script answers with its description
        Object bridge = shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        pageAnswers(bridge, "报名时间和方式");
        AppRun.idle();
        List<View> windows = windows();
        // The share menu is the newest window, so it is the last root view.
        View share = windows.get(windows.size() - 1);
        assertEquals(Arrays.asList("微信好友", "QQ空间", "取消"), StudyRun.texts(share));
        // WeChat gets the web page: title, description, link and thumbnail (the stand-in has no WeChat to open)
        StudyRun.click(share, "微信好友");
        // Tapping an option closes the menu, so one window fewer remains.
        assertEquals(windows.size() - 1, windows().size());
        long end = System.currentTimeMillis() + 5000;
        while (WXAPIFactory.StubApi.SENT.isEmpty() && System.currentTimeMillis() < end) AppRun.settle(200);
        WXMediaMessage wx = ((SendMessageToWX.Req) WXAPIFactory.StubApi.SENT.get(0)).message;
        assertEquals(page.getTitle(), wx.title);
        assertEquals("报名时间和方式", wx.description);
        assertEquals("http://www.study-portal.example/news/1.html", ((WXWebpageObject) wx.mediaObject).webpageUrl);
        assertTrue(wx.thumbData.length > 0);

        // The second share repeats the bridge round trip. pageAnswers itself runs idle()
        // afterwards, so the menu is already shown when the windows are read.
        article.findViewById(R.id.bar_right_image).performClick();
        pageAnswers(bridge, "报名时间和方式");
        windows = windows();
        StudyRun.click(windows.get(windows.size() - 1), "QQ空间");
        // The newest QQ share is checked, so shares made earlier in the run do not matter.
        Bundle qq = Tencent.SHARES.get(Tencent.SHARES.size() - 1);
        assertEquals("http://www.study-portal.example/news/1.html", qq.getString("targetUrl"));
        assertEquals("报名时间和方式", qq.getString("summary"));
        assertEquals("http://www.study-portal.example/img/n1.jpg", qq.getString("imageUrl"));
    }

    /** Two WeChat shares started one after the other each send their own page once its thumbnail has come. */
    @Test
    public void twoWeChatSharesInARowSendEachPage() throws Exception {
        StubServer.start();
        Activity article = Robolectric.buildActivity(InformH5Activtiy.class,
                new Intent().putExtra("url", "http://www.study-portal.example/news/1.html")).setup().get();
        // Clearing the sent list makes the size and index checks count only this test's two
        // shares.
        WXAPIFactory.StubApi.SENT.clear();
        for (int i = 1; i <= 2; i++) {
            ShareMessage m = new ShareMessage();
            m.setTitle("news " + i);
            m.setContent("about " + i);
            m.setUrl("http://www.study-portal.example/news/" + i + ".html");
            m.setThumbUrl("http://www.study-portal.example/img/n1.jpg");
            // Both messages use the same thumbnail URL, so each send waits on its own fetch of
            // that image.
            ShareHelper.sendWeChatMessage(0, article, m);
        }
        long end = System.currentTimeMillis() + 5000;
        while (WXAPIFactory.StubApi.SENT.size() < 2 && System.currentTimeMillis() < end) AppRun.settle(200);
        assertEquals(2, WXAPIFactory.StubApi.SENT.size());
        // Each request carries its own title, in the order the shares were started.
        assertEquals("news 1", ((SendMessageToWX.Req) WXAPIFactory.StubApi.SENT.get(0)).message.title);
        assertEquals("news 2", ((SendMessageToWX.Req) WXAPIFactory.StubApi.SENT.get(1)).message.title);
    }
}
