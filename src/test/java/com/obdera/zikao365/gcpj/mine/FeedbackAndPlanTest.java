/*
 * Checks two rows of the mine tab against the stub server. The plan row opens a page whose URL,
 * fetched directly, must serve the member's level and profession. The feedback form must refuse a
 * too-short text and a missing phone with toasts, storing nothing, and then store exactly one
 * entry once both are valid. The private find walks the plan screen's view tree for its WebView,
 * since the test reaches it without an id.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.obdera.stub.server.MineHandlers;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.FeedBackActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.PlanH5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPlanTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 6: the major plan page is the member's plan on the server; feedback is refused when too short or without a phone, else stored. */
    @Test
    public void planPageIsTheMembersPlanAndFeedbackIsCheckedThenStored() throws Exception {
        StubServer server = StubServer.start();
        Activity main = MineRun.mineTab();

        Activity plan = MineRun.open(main, R.id.rl_my_plan);
        assertTrue(plan instanceof PlanH5Activity);
        // The WebView is a Robolectric shadow and renders nothing, so the test reads the URL it
        // was last asked to load and fetches that page itself over HTTP.
        String url = shadowOf((WebView) find(plan.getWindow().getDecorView())).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("专科 汉语言文学"));
        }

        Activity feedback = MineRun.open(main, R.id.rl_my_feedback);
        assertTrue(feedback instanceof FeedBackActivity);
        // Two characters fail the six-character minimum while the phone is valid, so only the
        // length rule can raise the first toast.
        AppRun.type(feedback, R.id.et_feedback_content, "太短");
        AppRun.type(feedback, R.id.et_feedback_phone, "13800000001");
        AppRun.click(feedback, "提交");
        assertEquals("反馈内容不能少于6个字", ShadowToast.getTextOfLatestToast());
        AppRun.type(feedback, R.id.et_feedback_content, "视频播放时偶尔卡顿，希望优化");
        // Now the content is long enough and the phone is empty, so only the phone rule can raise
        // the second toast.
        AppRun.type(feedback, R.id.et_feedback_phone, "");
        AppRun.click(feedback, "提交");
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may have reached the server's store.
        assertTrue(MineHandlers.feedbacks(server.store()).isEmpty());

        AppRun.type(feedback, R.id.et_feedback_phone, "13800000001");
        AppRun.click(feedback, "提交");
        // The valid submit goes over the network, so its toast arrives later; until polls for it
        // for up to 10 seconds before the assertions check it.
        MineRun.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MineHandlers.feedbacks(server.store()).size());
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null when the tree holds
     * none.
     */
    private static android.view.View find(android.view.View v) {
        if (v instanceof WebView) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }
}
