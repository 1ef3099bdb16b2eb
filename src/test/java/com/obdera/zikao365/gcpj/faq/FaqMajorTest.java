/*
 * Covers the major list of the question board. An ask jump with empty ids opens it. A subject
 * without a board is refused with a toast and opens nothing, and one with a board opens its
 * categories. The second test stops the server after the list loads and pulls twice. Each pull
 * must end in a toast, which shows the second pull asked again.
 */
package com.obdera.zikao365.gcpj.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.ColligateRun;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqCategoryActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqMajorActivity;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FaqMajorTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The board home's ask jump with no subject opens the major list: a subject without a board is refused, one with a board opens its categories. */
    @Test
    public void askWithoutSubjectPicksMajorAndSubject() throws Exception {
        StubServer.start();
        Activity content = ColligateRun.examContent();
        content.findViewById(R.id.rl_faq_layout).performClick();
        Activity home = AppRun.follow(8000);
        // Both ids are empty, so the jump carries no subject.
        FaqRun.call(FaqRun.js(home, R.id.web_faq_detail), "jumpAskboard", "{\"boardID\":\"\",\"eduSubjectID\":\"\"}");
        Activity majors = AppRun.follow(8000);
        assertTrue(majors instanceof FaqMajorActivity);

        FaqRun.tapRow(majors, R.id.faq_all_major, "公共课");
        // The row text includes four leading spaces, the indent subjects are shown with.
        FaqRun.tapRow(majors, R.id.faq_all_major, "    大学语文"); // subjects show indented
        assertEquals("该课程暂不提供答疑", ShadowToast.getTextOfLatestToast());
        // No screen may start within 300 ms of the refusal.
        assertNull(AppRun.nextStarted(300));
        FaqRun.tapRow(majors, R.id.faq_all_major, "    中国近现代史纲要");
        Activity categories = AppRun.follow(8000);
        assertTrue(categories instanceof FaqCategoryActivity);
        assertTrue(AppRun.texts(categories).containsAll(java.util.List.of("教材", "习题")));
    }

    /** A pull to refresh that fails (the server is gone) leaves the list able to refresh: the next pull asks again. */
    @Test
    public void aFailedRefreshLetsTheNextPullAskAgain() throws Exception {
        StubServer.start();
        Activity majors = AppRun.launch(FaqMajorActivity.class);
        assertTrue(StudyRun.waitFor(majors, "公共课").contains("公共课"));
        View list = majors.findViewById(R.id.faq_all_major);
        // Stopped only after the list has loaded, so the pulls alone meet the missing server.
        StubServer.stop();
        for (int pull = 1; pull <= 2; pull++) {
            // Reset per pull, so the toast from pull 1 cannot satisfy pull 2.
            ShadowToast.reset();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                // A drag from y 5 to y 300 at x 10, fed straight into the list's onTouchEvent.
                list.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 5 : 300, 0));
            }
            long end = System.currentTimeMillis() + 8000;
            while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) AppRun.settle(200);
            assertNotNull("pull " + pull + " asked the server", ShadowToast.getLatestToast());
        }
    }
}
