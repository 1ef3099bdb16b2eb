/*
 * Checks the assist-service screen reached from the study tab. Most entries are tapped, and only
 * the Intent they start is checked through tap and assertOpens. The handouts and the syllabus are
 * followed further, a course that is not open gives a toast instead, and the point-test records
 * screen is opened. A video is downloaded with DownloadRun before the tools screen opens, so the
 * handout chapter can mark it as downloaded.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.download.DownloadRun;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqCourseActivity;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuesSetsActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.TestCenterPaperListActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyAssistServiceActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyCoursePaperActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyH5Activity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyHandoutLisActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyListenRecordActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyPointRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourseToolsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Taps the view showing text, then returns the next Intent started within 3000, or null if
     * none.
     */
    private static Intent tap(Activity screen, String text) {
        AppRun.click(screen, text);
        return AppRun.nextStarted(3000);
    }

    /**
     * Compares class names, since the Intent is only captured and never resolved into a running
     * activity.
     */
    private static void assertOpens(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void courseToolsOpenTheirScreensAndThePointTestRecords() throws Exception {
        StubServer.start();
        Activity main = StudyRun.studyTab();
        DownloadRun.wifiAndStorage();
        // The download has to happen before the handout chapters are shown, because a chapter row
        // tags the videos already downloaded.
        DownloadRun.downloadFirstVideo();
        AppRun.click(main, "辅助服务");
        Activity tools = AppRun.follow(5000);
        assertTrue(tools instanceof StudyAssistServiceActivity);

        Intent wrong = tap(tools, "错题集");
        assertOpens(QuesSetsActivity.class, wrong);
        // The wrong-question set receives the subject id of the current course in its extra.
        assertEquals("5001", wrong.getStringExtra("ARGS_EDU_SUBJECT_ID"));
        assertOpens(QuesSetsActivity.class, tap(tools, "收藏题"));
        assertOpens(QuesSetsActivity.class, tap(tools, "做题记录"));
        assertOpens(FaqCourseActivity.class, tap(tools, "提问"));
        assertOpens(StudyListenRecordActivity.class, tap(tools, "听课记录"));
        assertOpens(TestCenterPaperListActivity.class, tap(tools, "练习中心"));

        // handouts (a chapter's row opens its lecture paper), then the syllabus page, of the lecture courseware; the review courseware is not open
        StudyRun.click(tools.findViewById(R.id.rv_cware_handout_list), "英语（二）精讲班");
        Intent handouts = AppRun.nextStarted(3000);
        assertOpens(StudyHandoutLisActivity.class, handouts);
        // The captured Intent is replayed into a built activity so the chapter list really runs.
        Activity chapters = AppRun.show(Robolectric.buildActivity(StudyHandoutLisActivity.class, handouts).setup().get());
        DownloadRun.touch(chapters, "第一章 词法");
        // the downloaded video's row shows its tag, the other's not
        View handoutList = chapters.getWindow().getDecorView();
        // Finds each title, moves up to its row and searches only there, so a tag in another row
        // cannot satisfy the check.
        assertNotNull(AppRun.find((View) AppRun.find(handoutList, "名词的数").getParent(), "已下载"));
        assertNull(AppRun.find((View) AppRun.find(handoutList, "动词的时态").getParent(), "已下载"));
        AppRun.click(chapters, "动词的时态");
        Intent paper = AppRun.nextStarted(3000);
        assertOpens(StudyCoursePaperActivity.class, paper);
        // The paper Intent carries the chosen video as a serialized VideoBean, and the second
        // video of the chapter is expected.
        assertEquals("v20102", ((VideoBean) paper.getSerializableExtra("video")).getVideoID());
        StudyRun.click(tools.findViewById(R.id.rv_cware_exam_sumary_list), "英语（二）精讲班");
        Intent syllabus = AppRun.nextStarted(3000);
        assertOpens(StudyH5Activity.class, syllabus);
        assertTrue(syllabus.getStringExtra("url").startsWith("http://member.zikao365.com/mobilewap/wap/gckh/showExaminationSyllabus.shtm?"));
        assertTrue(syllabus.getStringExtra("url").contains("cwareID=30201"));
        // Fetches the syllabus page from the Intent's url and reads it as UTF-8, so the page
        // content itself is checked: the course heading, and the chapter with its points rendered
        // as an HTML list.
        String page = new String(new URL(syllabus.getStringExtra("url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("英语（二） 考试大纲") && page.contains("<h4>第一章 词法</h4><ul><li>名词的数</li><li>动词的时态</li></ul>"));
        AppRun.click(tools, "英语（二）串讲班");
        // A short wait is enough here, since nothing should open at all.
        assertNull(AppRun.nextStarted(300));
        assertEquals("该课程暂未开通", ShadowToast.getTextOfLatestToast());

        // the point-test records from the server
        AppRun.click(tools, "知识点测试记录");
        Activity records = AppRun.follow(3000);
        assertTrue(records instanceof StudyPointRecordActivity);
        // Waits for the last record's time line, then checks that both chapter and point pairs are
        // shown with their times.
        assertTrue(StudyRun.waitFor(records, "最后答题时间：2026-12-05 20:30:00").containsAll(Arrays.asList("第一章 词法", "名词的数",
                "最后答题时间：2026-12-01 10:00:00", "第二章 句法", "时态", "最后答题时间：2026-12-05 20:30:00")));
    }
}
