/*
 * Exercises course download from selection to stored files, and the database writes behind it. The
 * first test checks two videos on the download-more screen and confirms each gets a download_video
 * row marked "0" and a shown count of 2. It then runs the service and waits for the video,
 * timepoint and paper files. The second test races two saves against a read of the download tree
 * over twenty rounds, then counts the courses and videos the tree holds.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadMoreTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void checkedVideoIsFetchedFromTheServerAndStoredScrambledWithItsPaper() throws Exception {
        DownloadRun.logInOnWifi();
        Activity more = DownloadRun.queueVideo("名词的数", "动词的时态");
        assertTrue(AppRun.texts(more).containsAll(Arrays.asList("第一章 词法", "简单句", "第二章 句法")));
        assertEquals("0", DownloadRun.isDownload("v20101"));
        assertEquals("0", DownloadRun.isDownload("v20102"));
        // Only 名词的数 and 动词的时态 were checked, so v20103 has no row at all rather than a "0" one.
        assertEquals(null, DownloadRun.isDownload("v20103"));
        assertEquals("2", ((TextView) more.findViewById(R.id.tv_downloading_num)).getText().toString());

        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20101", 10000));
        File dir = new File(DownloadPathUtil.getDownloadPath(more), "c201a/v20101");
        // Each side file is waited for before the folder is listed, because the exact three-name
        // listing below would fail if one were not yet written.
        assertTrue(DownloadRun.awaitFile(new File(dir, "timepoint.xml"), 10000));
        assertTrue(DownloadRun.awaitFile(new File(dir, "paper.xml"), 10000));
        String[] files = dir.list();
        Arrays.sort(files);
        assertArrayEquals(new String[]{"paper.xml", "timepoint.xml", "videofile.mp4"}, files);
        // ISO-8859-1 maps each byte to one char, so any bytes decode. The check passes only when
        // the stored file does not begin with the plain "cware 30201" text, and a file shorter
        // than 40 bytes throws instead.
        String head = new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath()), 0, 40, StandardCharsets.ISO_8859_1);
        assertFalse(head.startsWith("cware 30201"));
    }

    /**
     * A batch saves each video's rows on its own thread while the downloading list is read:
     * saves made at once keep every video and list each course once.
     */
    @Test
    public void videosSavedAtOnceFromTwoThreadsAreAllListedUnderTheirCourseOnce() throws Exception {
        // Counts exceptions from all threads, including a broken barrier, because an exception
        // inside a worker thread would not fail the test by itself.
        final AtomicInteger failed = new AtomicInteger();
        for (int round = 0; round < 20; round++) {
            final Cware cware = DownloadRun.course();
            // Each round gets its own course ID, c201a0 to c201a19, so twenty distinct courses are
            // expected at the end.
            cware.setCwID("c201a" + round);
            final VideoChapterBean chapter = new VideoChapterBean();
            chapter.setPartID("ch2011");
            // The two writers and the reader all leave await together, so the saves and the read
            // overlap.
            final CyclicBarrier together = new CyclicBarrier(3);
            Thread[] threads = new Thread[3];
            for (int i = 0; i < 3; i++) {
                final VideoBean video = new VideoBean();
                video.setVideoID("v2010" + i);
                final boolean reads = i == 2;
                threads[i] = new Thread(() -> {
                    try {
                        together.await();
                        if (reads) DownloadDao.getDownloadTree("zk_batch");
                        else DownloadDao.saveVideo(cware, chapter, video, "zk_batch", "0");
                    } catch (Exception e) {
                        failed.incrementAndGet();
                    }
                });
                threads[i].start();
            }
            for (Thread t : threads) t.join();
        }
        assertEquals(0, failed.get());
        List<?> tree = DownloadDao.getDownloadTree("zk_batch");
        assertEquals(20, tree.stream().filter(o -> o instanceof Cware).count());
        // Two saved videos per round over twenty rounds gives 40. Each was saved with "0", so all
        // 40 also count as not yet downloaded.
        assertEquals(40, tree.stream().filter(o -> o instanceof VideoBean).count());
        assertEquals(40, DownloadDao.countUndownloadedVideos("zk_batch"));
    }
}
