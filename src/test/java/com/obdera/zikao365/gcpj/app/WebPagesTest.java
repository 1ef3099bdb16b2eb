/*
 * Checks the app's web pages against StubServer. From login, the register screen's service link
 * must open the agreement page at a fixed URL. After logging in, the online-consult entry must
 * open the chat page with a query string. The test then calls the chat page's JavaScript interface
 * named app, as page script would, and checks that bigImg starts the image screen with the URL it
 * was given.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.chatservice.view.ChatWebActivity;
import com.obdera.zikao365.gcpj.chatservice.view.ChatWebImgActivity;
import com.obdera.zikao365.gcpj.login.Views;
import com.obdera.zikao365.gcpj.register.view.impl.SelfStudyCommitmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void agreementAndChatPagesLoadAndTheChatPageCallsTheApp() throws Exception {
        StubServer.start();
        Activity login = AppRun.openLoginFor("自考365");
        login.findViewById(R.id.tv_login_register).performClick();
        Activity register = AppRun.follow(5000);
        register.findViewById(R.id.tv_acc_service).performClick();
        Activity agreement = AppRun.follow(5000);
        assertTrue(agreement instanceof SelfStudyCommitmentActivity);
        WebView agreementPage = agreement.findViewById(R.id.self_study_commitment_web_wenView);
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the address is
        // checked without a real page load.
        assertEquals("http://www.study-portal.example/xieyi/syxy.html", Shadows.shadowOf(agreementPage).getLastLoadedUrl());

        Activity main = AppRun.logIn(login, "zk_student", "study365");
        AppRun.settle(1000);
        Views.forgetStarted();
        AppRun.click(main, "在线咨询");
        Activity chat = AppRun.follow(5000);
        assertTrue(chat instanceof ChatWebActivity);
        WebView chatPage = chat.findViewById(R.id.base_web_wenView);
        String url = Shadows.shadowOf(chatPage).getLastLoadedUrl();
        // Only the host prefix and a frompage parameter are checked; the whole URL is the failure
        // message.
        assertTrue(url, url.startsWith("https://chat.example?") && url.contains("&frompage="));

        // The interface object is fetched by its JavaScript name, and bigImg is called by
        // reflection because its class is not named in this file.
        Object app = Shadows.shadowOf(chatPage).getJavascriptInterface("app");
        Method bigImg = app.getClass().getMethod("bigImg", String.class);
        bigImg.invoke(app, "https://chat.example/media/a.jpg");
        // The started intent is checked rather than a built screen: its target class and the
        // imgsrc extra holding the URL passed to bigImg.
        Intent big = AppRun.nextStarted(2000);
        assertEquals(ChatWebImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("https://chat.example/media/a.jpg", big.getStringExtra("imgsrc"));
    }
}
