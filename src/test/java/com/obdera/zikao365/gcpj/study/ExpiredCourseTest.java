/*
 * Checks that when one of the member's courses has ended, the study tab shows a toast but keeps
 * the live course's card. The test copies the server's study seed and backdates the second
 * course's end date in the copy. It points StubServer to the copy through the stub.studySeed
 * system property before starting it, then counts the list's rows.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpiredCourseTest {

    @After
    public void stopServer() {
        StubServer.stop();
        // Clears the property so a later test in the same JVM does not read the altered seed.
        System.clearProperty("stub.studySeed");
    }

    @Test
    public void anExpiredCourseLeavesTheLiveCardsInView() throws Exception {
        // the member's second course, 中国近现代史纲要, has ended
        JsonObject seed = new JsonParser().parse(Files.readString(Paths.get("stubs/server/study-seed.json"))).getAsJsonObject();
        // Index 1 is the second course; an end date long past makes it count as ended.
        seed.getAsJsonArray("courses").get(1).getAsJsonObject().addProperty("endDate", "2020-01-01 00:00:00");
        // Files.writeString returns the temporary file's path, and its string form becomes the
        // property, which must be set before the server starts.
        System.setProperty("stub.studySeed", Files.writeString(Files.createTempFile("study-seed", ".json"), seed.toString()).toString());
        StubServer.start();

        Activity main = StudyRun.studyTab();
        assertEquals("课程已过期或暂无课程", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("英语（二）", "考试内容")));
        // The expired message appears only as a toast, never as a text in the layout.
        assertFalse(AppRun.texts(main).contains("课程已过期或暂无课程"));
        LRecyclerView list = main.findViewById(R.id.lrv_subject_list);
        // Counts through the inner adapter, unwrapped from LRecyclerViewAdapter, so only course
        // rows count: one, the live course.
        assertEquals(1, ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount());
    }
}
