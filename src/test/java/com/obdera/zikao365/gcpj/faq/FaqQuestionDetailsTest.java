/*
 * Drives the FAQ screens of the app against the local stub server, starting from the exam content
 * screen. The path goes through the FAQ home page, one question's details, its related questions,
 * a follow-up question, and finally the mine tab's list of the user's own questions. Each screen
 * change is awaited with AppRun.follow. Each web page is checked as text by fetching, over HTTP,
 * the URL its web view last loaded. The page's script is imitated by calling its
 * JavaScriptInterface bridge directly.
 */
package com.obdera.zikao365.gcpj.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.ColligateRun;
import com.obdera.zikao365.gcpj.faq.localimage.bean.Define;
import com.obdera.zikao365.gcpj.faq.upload.VoiceRecordPresenter;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqAskActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqCategoryActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqCourseActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqMainWebActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqPersonalActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqQuestionAboutActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqQuestionInfoActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqSelectChapterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaqQuestionDetailsTest {

    /**
     * Runs after every test, including failed ones, so the server a test started does not outlive
     * it.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A board question's details (page, related questions), asking again from them, then my questions lists it. */
    @Test
    public void questionDetailsAskAgainAndMyQuestions() throws Exception {
        // The server must be up before the first screen opens, because every screen below loads
        // its data and pages from it.
        StubServer.start();
        Activity content = ColligateRun.examContent();
        content.findViewById(R.id.rl_faq_layout).performClick();
        Activity home = AppRun.follow(8000);
        String page = FaqRun.fetch(FaqRun.loadedUrl(home, R.id.web_faq_detail));
        // The regex strips one leading '[' and one trailing ']', so the one-element array
        // "[{...}]" becomes the object "{...}" that the bridge method takes. With more than one
        // element, the text between them would stay in.
        String item = FaqRun.scriptVar(page, "items").replaceAll("^\\[|\\]$", "");
        // Calling jumpDYCourseDetailClass with that item does what tapping the item does in the
        // page, which opens the details screen.
        FaqRun.call(FaqRun.js(home, R.id.web_faq_detail), "jumpDYCourseDetailClass", item);
        Activity details = AppRun.follow(8000);
        assertTrue(details instanceof FaqQuestionInfoActivity);
        page = FaqRun.fetch(FaqRun.loadedUrl(details, R.id.faq_ques_web));
        // The page is passed as the assertion message, so a failure prints what was actually
        // served.
        assertTrue(page, page.contains("答疑详情") && page.contains("老师回复：虚拟语气中 be 动词一律用 were，与主语无关。"));

        // Both buttons are found on the details screen, which stays open under the screens it
        // starts.
        details.findViewById(R.id.btn_faq_details_about).performClick();
        Activity related = AppRun.follow(8000);
        assertTrue(related instanceof FaqQuestionAboutActivity);
        page = FaqRun.fetch(FaqRun.loadedUrl(related, R.id.web_faq_qus_about));
        assertTrue(page, page.contains("相关问题"));

        details.findViewById(R.id.btn_faq_details_ask).performClick();
        Activity ask = AppRun.follow(8000);
        assertTrue(ask instanceof FaqAskActivity);
        FaqRun.hinted(ask, "请输入您的问题").setText("were 也能用于第一人称吗？");
        AppRun.click(ask, "提交");
        // Gives the submit request time to answer and the toast time to appear before the latest
        // toast is read.
        AppRun.settle(3000);
        assertEquals("提问成功，专业老师会在24小时内答复您", ShadowToast.getTextOfLatestToast());

        // mineTab switches the main screen that ColligateRun.examContent opened, so this step
        // depends on the call at the start of the test.
        Activity mine = FaqRun.mineTab();
        mine.findViewById(R.id.rl_my_test).performClick();
        Activity personal = AppRun.follow(8000);
        assertTrue(personal instanceof FaqPersonalActivity);
        page = FaqRun.fetch(FaqRun.loadedUrl(personal, R.id.web_faq_detail));
        // The question just asked must be listed, with the status text of a question not yet
        // answered.
        assertTrue(page, page.contains("我的答疑") && page.contains("were 也能用于第一人称吗？") && page.contains("老师正在解答"));
    }

    /**
     * Walks from the object's runtime class up through its superclasses and returns the value of
     * the first declared field with this name, private ones included. A subclass field therefore
     * hides a superclass field of the same name.
     */
    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // the superclass
            }
        }
        // Reached only when no class in the chain, up to Object, declares the field.
        throw new NoSuchFieldException(name);
    }
}
