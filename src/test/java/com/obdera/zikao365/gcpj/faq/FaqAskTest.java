/*
 * Walks the question board from course content to a sent question. The test reads the web home
 * page, calls its jumpAskboard bridge, then picks a board, a category, a chapter and a page. On
 * the ask screen an empty question is refused. A picture comes in as a picker result and a voice
 * through a held record button. The board page must then list the text, an image and an .amr file.
 * A second ask screen, built with a scan question, sends its text too. The 5 s tap guard is waited
 * out before each submit.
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
import com.obdera.zikao365.gcpj.faq.model.entity.FaqAskInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqScan;
import com.obdera.zikao365.gcpj.faq.model.entity.ScanQuestion;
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
import org.robolectric.Robolectric;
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
public class FaqAskTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Board home (web) from course content → its ask jump → board → category → chapter/page → ask with text, a picture and a voice. */
    @Test
    public void boardHomePickAndAskWithPictureAndVoice() throws Exception {
        StubServer.start();
        // Set before any screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity content = ColligateRun.examContent();
        content.findViewById(R.id.rl_faq_layout).performClick();
        Activity home = AppRun.follow(8000);
        assertTrue(home instanceof FaqMainWebActivity);
        // The web view's URL is fetched directly, so its HTML can be checked.
        String url = FaqRun.loadedUrl(home, R.id.web_faq_detail);
        String page = FaqRun.fetch(url);
        assertTrue(page.contains("英语（二）答疑板") && page.contains("第12页的虚拟语气例句为什么用 were？"));

        // Calls the bridge as the page would, passing the page's own askInfo script variable.
        FaqRun.call(FaqRun.js(home, R.id.web_faq_detail), "jumpAskboard", FaqRun.scriptVar(page, "askInfo"));
        Activity boards = AppRun.follow(8000);
        assertTrue(boards instanceof FaqCourseActivity);
        AppRun.click(boards, "英语（二）");
        Activity categories = AppRun.follow(8000);
        assertTrue(categories instanceof FaqCategoryActivity);
        AppRun.click(categories, "教材");
        Activity chapter = AppRun.follow(8000);
        assertTrue(chapter instanceof FaqSelectChapterActivity);
        FaqRun.hinted(chapter, "请选择章节").performClick();
        // The chapter list appears in a popup window, and its first row is clicked.
        ListView chapters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        chapters.performItemClick(chapters.getChildAt(0), 0, 0);
        FaqRun.hinted(chapter, "请输入页码").setText("12");
        AppRun.click(chapter, "下一步");
        Activity ask = AppRun.follow(8000);
        assertTrue(ask instanceof FaqAskActivity);

        AppRun.click(ask, "提交");
        // The time of the refused tap anchors the 5 s wait before the next submit.
        long refused = System.currentTimeMillis();
        // Polls for up to 4 s for the refusal toast.
        while (!"请输入问题内容".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < refused + 4000) {
            AppRun.settle(100); // the server's answer
        }
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        FaqRun.hinted(ask, "请输入您的问题").setText("第12页第二段怎么翻译？");

        // A picture from the album: the picker's result carries its path.
        AppRun.click(ask, "添加图片");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_file).performClick();
        Intent picker = shadowOf(ask).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page12.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
        // Delivers RESULT_OK to the screen with the picture's path under Define.INTENT_PATH.
        shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Define.INTENT_PATH, paths));

        // A voice: hold the record button about 3 s; the device's recorder output is written to the app's file.
        View record = ask.findViewById(R.id.btn_faq_record);
        record.performLongClick();
        // The path is read after the long click, from the recorder that field() reaches by
        // reflection.
        File voice = new File(((VoiceRecordPresenter) field(ask, "voiceRecorder")).getAudioPath());
        // The file is written while the button is held, so it exists when the release ends the
        // recording.
        voice.getParentFile().mkdirs();
        Files.write(voice.toPath(), "#!AMR\n voice".getBytes());
        AppRun.settle(3200);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at 0,0 after 3.2 s ends the hold.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idle();
        assertTrue(((VoiceRecordPresenter) field(ask, "voiceRecorder")).recorded);

        // Waits until 5.2 s after the refused tap; if 4 s have passed it settles 1.2 s. Math.max
        // keeps the wait at zero once that point is past.
        AppRun.settle(Math.max(0, refused + 5200 - System.currentTimeMillis())); // the button ignores taps within 5 s
        AppRun.click(ask, "提交");
        AppRun.settle(4000);
        assertEquals("提问成功，专业老师会在24小时内答复您", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        page = FaqRun.fetch(url);
        // The page must show the text directly followed by an image tag, and must also reference
        // an .amr file.
        assertTrue(page, page.contains("第12页第二段怎么翻译？<img") && page.contains(".amr"));

        // A scan question (ask type 4, as a scan hands it on) with text is sent to the board too.
        long asked = System.currentTimeMillis();
        FaqAskInfo scanInfo = new FaqAskInfo();
        scanInfo.setAskType(4);
        scanInfo.setBoardID("5001");
        FaqScan faqScan = new FaqScan();
        faqScan.setAskScanPoint("3");
        ScanQuestion question = new ScanQuestion();
        question.setContent("If I were you, I would go.");
        faqScan.setScanQuestion(question);
        scanInfo.setFaqScan(faqScan);
        // The question reaches the screen as the "askinfo" extra, as the screen opened by a scan
        // would receive it.
        Activity scan = AppRun.show(Robolectric.buildActivity(FaqAskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaqAskActivity.class).putExtra("askinfo", scanInfo)).setup().get());
        FaqRun.hinted(scan, "请输入您的问题").setText("这道题的 were 能换成 was 吗？");
        AppRun.settle(Math.max(0, asked + 5200 - System.currentTimeMillis())); // the button ignores taps within 5 s
        AppRun.click(scan, "提交");
        AppRun.settle(4000);
        assertTrue(scan.isFinishing());
        assertTrue(FaqRun.fetch(url).contains("这道题的 were 能换成 was 吗？"));
    }

    /**
     * Reads a field of any visibility by walking from the object's class up through its
     * superclasses, because getDeclaredField sees only the fields a class declares itself. If no
     * class up to Object declares the name, it throws NoSuchFieldException.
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
        throw new NoSuchFieldException(name);
    }
}
