/*
 * Saves two local play positions, one at a fixed older time and one stamped with the current time.
 * The listen-record screen is then opened through the assist-service tools. The test checks that
 * the saved positions were synced, that rows are grouped by day with today's group first, and that
 * a row starts the player at its saved offset.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyListenRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ListenHistoryTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void historyIsGroupedByDayAndARowOpensThePlayerAtItsPosition() throws Exception {
        StubServer.start();
        Activity tab = StudyRun.studyTab();
        StudyRun.played("30201", "c201a", "英语（二）精讲班", "v20103", "简单句", 300, "2026-12-01 20:00:00");
        // Formatting the current time places this position in today's group, which must come
        // before the older day.
        StudyRun.played("30202", "c201b", "英语（二）串讲班", "v20201", "考点串讲（上）", 95,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        AppRun.click(tab, "辅助服务");
        Activity tools = AppRun.follow(5000);
        AppRun.click(tools, "听课记录");
        Activity history = AppRun.follow(5000);
        assertTrue(history instanceof StudyListenRecordActivity);
        // synced with the server first, then grouped by day, newest first, the first day open
        StudyRun.waitFor(history, "2026/12/01");
        // Once the list shows, no position may be left unsynced, so the local positions were
        // uploaded before grouping.
        assertNull(LastPositionDao.getUnsynced());
        // The texts at indexes 2 to 6 are checked: today's heading, its course, video and offset,
        // then the older day's heading; 95 seconds is shown as 01分35秒, that is 1 minute and 35
        // seconds.
        assertEquals(Arrays.asList("今天", "英语（二）串讲班", "考点串讲（上）", "学习到01分35秒", "2026/12/01"),
                AppRun.texts(history).subList(2, 7));

        AppRun.click(history, "考点串讲（上）");
        Intent player = AppRun.nextStarted(3000);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v20201", player.getStringExtra("videoID"));
        // The player starts at 95, the offset saved for this video.
        assertEquals(95, player.getIntExtra("nextbegintime", -1));
    }
}
