/*
 * Opens the Q&A screen of one exam question through its static start method after logging in. The
 * test checks the page's empty-list text and asks a question through FaqAskActivity. It then
 * requires the success toast and the question in the page fetched again.
 */
package com.obdera.zikao365.gcpj.faq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqAskActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqExamMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqExamQaTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Q&A of an exam question (opened as the question screen opens it): the page, asking about the question, the page then lists it. */
    @Test
    public void examQuestionQaAndAsk() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        AppRun.nextStarted(3000); // the exam-time choice the app asks for first: not needed here
        // The Q&A screen is started the way the question screen starts it, with these two ids.
        FaqExamMainActivity.startExamMain(main, "9101", 5001);
        Activity qa = AppRun.follow(8000);
        assertTrue(qa instanceof FaqExamMainActivity);
        String url = FaqRun.loadedUrl(qa, R.id.web_faq_about);
        String page = FaqRun.fetch(url);
        // Either empty-list text is accepted.
        assertTrue(page, page.contains("暂无答疑") || page.contains("您还没有提问过"));

        AppRun.click(qa, "提问");
        Activity ask = AppRun.follow(8000);
        assertTrue(ask instanceof FaqAskActivity);
        FaqRun.hinted(ask, "请输入您的问题").setText("这道题为什么不选 A？");
        AppRun.click(ask, "提交");
        AppRun.settle(3000);
        // The regex accepts any number of hours in the success toast.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("提问成功，专业老师会在\\d+小时内答复您"));
        page = FaqRun.fetch(url);
        // The page is fetched again, so it must now list the new question.
        assertTrue(page, page.contains("这道题为什么不选 A？"));
    }
}
