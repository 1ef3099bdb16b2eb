/*
 * Logs in against the stub server, where the app first opens the exam-time screen for the course
 * that has none. The test picks a time through its dialogs and submits. It then checks that the
 * main screen shows both course cards and a countdown to the nearest exam, and that
 * pull-to-refresh keeps both cards and opens nothing else.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.study.view.activity.StudySelectExamTimeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    /**
     * Runs even when an assertion fails, so the server started inside the test is always stopped.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aCourseWithoutExamTimeAsksForOneThenTheTabShowsCoursesAndCountdown() throws Exception {
        StubServer.start();
        Activity main = StudyRun.mainScreen();
        Activity select = AppRun.follow(5000);
        assertTrue(select instanceof StudySelectExamTimeActivity);
        assertEquals(Arrays.asList("英语（二）", "请选择考试时间"), AppRun.texts(select).subList(1, 3));

        AppRun.click(select, "请选择考试时间");
        StudyRun.clickInDialog("确定");
        AppRun.click(select, "提交");
        StudyRun.clickInDialog("确定");
        StudyRun.waitFor(main, "考试内容");
        assertTrue(select.isFinishing());

        // the tab reloads from the server: the cards with the stored exam times, the nearest exam counted down
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("自考365", "英语（二）", "2027年10月", "考试内容", "辅助服务",
                "距离 2027年4月", String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2027, 4, 11))))));
        LRecyclerView list = main.findViewById(R.id.lrv_subject_list);
        // Row 1 is bound through a fresh view holder on the inner adapter, not read from the
        // screen.
        assertEquals(Arrays.asList("中国近现代史纲要", "2027年4月"), StudyRun.row(list, 1).subList(0, 2));

        // pull to refresh asks the server again and keeps both cards; nothing else opens
        list.refresh();
        long end = System.currentTimeMillis() + 8000;
        while (list.isRefreshing() && System.currentTimeMillis() < end) AppRun.settle(200);
        assertFalse(list.isRefreshing());
        // Counting the inner adapter leaves out the rows LRecyclerViewAdapter adds around the
        // list.
        assertEquals(2, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
        assertNull(AppRun.nextStarted(300));
    }
}
