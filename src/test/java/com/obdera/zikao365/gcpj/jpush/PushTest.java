/*
 * Tests how the app reacts to JPush notification broadcasts. The jpush helper sends a broadcast
 * with JPush's extras to the app's own package and returns the next started intent, or null. A
 * received notification starts nothing. A tapped one opens a screen chosen by the action in its
 * extra JSON: web pages, text messages, the app, and the case with no extras are covered. The
 * first test also checks what closing a pushed page does on a cold start and while the app is
 * already running.
 */
package com.obdera.zikao365.gcpj.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obdera.push.message.PushMessage;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.PubH5DetailActivity;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.NotificationListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String PAGE = "http://www.study-portal.example/xieyi/syxy.html";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** JPush hands the app a notification (received or tapped) by a broadcast to its receiver. */
    private static Intent jpush(String intentType, String title, String extraJson) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to the app's own receivers. The MSG_ID is built from the
        // title, so each notification has its own id.
        app.sendBroadcast(new Intent(intentType).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "m-" + title)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title)
                .putExtra("cn.jpush.android.ALERT", title + "，点击查看")
                .putExtra("cn.jpush.android.EXTRA", extraJson));
        // Returns null when nothing is started within 2 s.
        return AppRun.nextStarted(2000);
    }

    @Test
    public void tappedPushOpensItsScreen() throws Exception {
        StubServer.start();
        String opened = "cn.jpush.android.intent.NOTIFICATION_OPENED";

        // A notification that was only received, not tapped, must start no screen.
        assertNull(jpush("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "报名提醒",
                "{\"action\":\"command_action_web\",\"data\":{\"url\":\"" + PAGE + "\"}}"));

        Intent web = jpush(opened, "报名提醒", "{\"action\":\"command_action_web\",\"data\":{\"url\":\"" + PAGE + "\"}}");
        assertEquals(PubH5DetailActivity.class.getName(), web.getComponent().getClassName());
        // The app appends a query to the pushed URL, so only the prefix up to "?" is compared.
        assertTrue(web.getStringExtra("url").startsWith(PAGE + "?"));
        assertTrue(web.getBooleanExtra("jpush", false));
        Activity page = org.robolectric.Robolectric.buildActivity(PubH5DetailActivity.class, web).setup().get();
        AppRun.show(page);
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(
                com.obdera.zikao365.gckh.R.id.dl_x5_web_view)).getView();
        // The page's X5 web view loads exactly the URL the intent carried, query included.
        assertEquals(web.getStringExtra("url"), org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl());
        page.finish(); // a cold start: the pushed page was the app's only screen, so the app starts behind it
        assertEquals(SplashActivity.class.getName(), AppRun.nextStarted(2000).getComponent().getClassName());

        Intent text = jpush(opened, "考试通知", "{\"action\":\"command_action_text\",\"data\":{\"msg\":\"准考证打印已开通\"}}");
        assertEquals(NotificationListActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("准考证打印已开通", ((PushMessage) text.getSerializableExtra("msg")).getMsg());

        Intent app = jpush(opened, "新课上线", "{\"action\":\"command_action_open_app\"}");
        assertEquals(SplashActivity.class.getName(), app.getComponent().getClassName());

        // While the app runs, closing a pushed page leaves the app where it was.
        AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        // Drains every start that comes within 1.5 s of the last one, so the next nextStarted sees
        // only what the push causes.
        while (AppRun.nextStarted(1500) != null) {
            // the main screen's own (the study tab's exam-time choice)
        }
        web = jpush(opened, "报名提醒", "{\"action\":\"command_action_web\",\"data\":{\"url\":\"" + PAGE + "\"}}");
        org.robolectric.Robolectric.buildActivity(PubH5DetailActivity.class, web).setup().get().finish();
        // With the app already running, finishing the pushed page starts nothing, unlike the
        // SplashActivity started on the cold start above.
        assertNull(AppRun.nextStarted(1000));
    }

    @Test
    public void tappedPushWithoutExtrasOpensTheApp() {
        // A null extra still leads to the app's start screen.
        Intent app = jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "新课上线", null);
        assertEquals(SplashActivity.class.getName(), app.getComponent().getClassName());
    }
}
