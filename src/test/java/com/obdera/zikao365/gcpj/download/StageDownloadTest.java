/*
 * Opens the player for one course stage and checks that its download pane offers and fetches only
 * that stage's videos. The stage comes from JSON naming v20103 and v20104. The player is built
 * from the intent the navigator asked for and given a surface, and its 下载 tab opens the pane.
 * Picking 复合句 and running the service downloads v20104 and leaves v20103 without a row.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerBottomTabActivity;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StageDownloadTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void playersDownloadPaneInAStageOffersAndFetchesOnlyThatStagesVideos() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        for (String v : new String[]{"v20101", "v20102", "v20103", "v20104"}) {
            // ShadowMediaPlayer needs media info for each data source it is handed, so every
            // video's HLS URL gets a ten-minute entry.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://class.zikao365.com/hls/30201/" + v + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
        // Gson accepts this unquoted, single-quoted JSON because fromJson reads leniently.
        StudyCourseStageBean.ResultBean.CourseStageListBean stage = new Gson().fromJson(
                "{stageId:2,stageStatus:1,stageName:'第二阶段',startDate:'2026-12-01',endDate:'2027-01-31',videoIds:['v20103','v20104']}",
                StudyCourseStageBean.ResultBean.CourseStageListBean.class);
        PlayerNavigator.startStagePlayer(main, DownloadRun.course(), false, stage);
        Activity player = startNext();
        SurfaceView surface = player.findViewById(R.id.dl_surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder only stores callbacks, so surfaceCreated is fired by hand on every
        // callback the player registered.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        AppRun.settle(1500);

        AppRun.click(player, "下载");
        Activity pane = startNext();
        assertTrue(pane instanceof PlayerBottomTabActivity);
        List<String> shown = AppRun.texts(pane);
        assertTrue(shown.toString(), shown.contains("简单句") && shown.contains("复合句"));
        // 名词的数 is not among the stage's videos, so its absence shows that the pane is filtered to
        // the stage.
        assertFalse(shown.contains("名词的数"));

        AppRun.click(pane, "复合句");
        pane.findViewById(R.id.tv_download).performClick();
        AppRun.settle(1500);
        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20104", 10000));
        assertNull(DownloadRun.isDownload("v20103"));
    }

    /** Starts the screen the app asked for last. */
    private static Activity startNext() throws Exception {
        // Takes the next started intent from AppRun.nextStarted with a 5000 ms limit, then builds
        // that activity from its component's class name.
        Intent next = AppRun.nextStarted(5000);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return AppRun.show(Robolectric.buildActivity(cls, next).setup().get());
    }
}
