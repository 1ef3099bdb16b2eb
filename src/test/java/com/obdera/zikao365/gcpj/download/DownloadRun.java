package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadVideoActivity;

import com.obdera.dldownload.download.down.DownloadService;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingActivity;
import com.obdera.zikao365.gcpj.player.PlayerRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.SettingPlayMoreActivity;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.localdb.StudyDbManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** What the download tests share: the device's Wi-Fi and storage, the course, the download service. */
public final class DownloadRun {
    private DownloadRun() {
    }

    /** The device is on Wi-Fi, and its external storage is mounted with room (StatFs reports 8 GB, 2 GB free). */
    public static void wifiAndStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 256, 2 * 1024 * 256, 2 * 1024 * 256);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 8 * 1024 * 256, 2 * 1024 * 256, 2 * 1024 * 256);
    }

    /** The device is on mobile data. */
    static void mobileData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The seeded course 英语（二）精讲班 as the study screens hand it on. */
    static Cware course() {
        Cware cware = new Cware();
        cware.setCwID("c201a");
        cware.setCwareID("30201");
        cware.setCwClassName("英语（二）精讲班");
        cware.setEduSubjectID("5001");
        cware.setEduSubjectName("英语（二）");
        cware.setCwareUrl("http://class.zikao365.com/cware/c201a");
        cware.setEndDate("2027-12-31 23:59:59");
        return cware;
    }

    /** Starts the download service the app asked Android for, as Android would; false when none was asked for. */
    static boolean runStartedService() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service == null) return false;
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        return true;
    }

    /** The download_video row's isDownload value for this video, null without a row. */
    static String isDownload(String videoId) {
        Cursor c = StudyDbManager.getInstance().query(
                "select isDownload from download_video where videoID = ?", new String[]{videoId});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Runs the app until the video's row says downloaded, or the time is up. */
    static boolean awaitDownloaded(String videoId, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            AppRun.settle(200);
            if ("1".equals(isDownload(videoId))) return true;
        }
        return false;
    }

    /** Runs the app until this file exists (the lecture paper is fetched after the video is marked done), or the time is up. */
    static boolean awaitFile(java.io.File file, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!file.exists() && System.currentTimeMillis() < end) {
            AppRun.settle(200);
        }
        return file.exists();
    }

    /** Starts the stand-in server and logs zk_student in on Wi-Fi; returns the main screen. */
    static Activity logInOnWifi() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        wifiAndStorage();
        return main;
    }

    /**
     * Opens "download more" for the course, checks these videos and taps download, which queues them
     * (the service the app asks for is not yet run).
     */
    static Activity queueVideo(String... videoNames) throws Exception {
        Activity more = AppRun.show(Robolectric.buildActivity(DownloadVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownloadVideoActivity.class)
                        .putExtra("downloadCware", course())).setup().get());
        for (String name : videoNames) AppRun.click(more, name);
        more.findViewById(R.id.tv_download).performClick();
        AppRun.settle(1500);
        return more;
    }

    /** Mine → 设置 → 更多播放设置: the local proxy switched off. */
    static void localProxyOff() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_set_play_more).performClick();
        PlayerRun.open(SettingPlayMoreActivity.class, 3000).get().findViewById(R.id.use_proxy_player).performClick();
    }

    /** Downloads 名词的数 of the course; returns its folder. */
    public static File downloadFirstVideo() throws Exception {
        Activity more = queueVideo("名词的数");
        if (!runStartedService() || !awaitDownloaded("v20101", 10000)) throw new AssertionError("名词的数 is not downloaded");
        more.finish();
        return new File(DownloadPathUtil.getDownloadPath(more), "c201a/v20101");
    }

    /** What the device's media player makes of a data source: a ten-minute video. */
    static ShadowMediaPlayer.MediaInfoProvider media = source -> new ShadowMediaPlayer.MediaInfo(600_000, 0);

    /** Taps a video in mine → 我的下载 → its course → its chapter; returns the player it opens. */
    static ActivityController<CoursePlayerActivity> tapInMyDownloads(Activity main, String course, String chapter, String video)
            throws Exception {
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        AppRun.click(main, "我的下载");
        AppRun.click(AppRun.follow(3000), course);
        Activity end = AppRun.follow(3000);
        touch(end, chapter);
        ShadowMediaPlayer.setMediaInfoProvider(media);
        AppRun.click(end, video);
        return PlayerRun.open(CoursePlayerActivity.class, 3000);
    }

    /** The player plays videofile.mp4 of the download (folder under the download path), which then holds the video the server sent. */
    static void assertPlays(ActivityController<CoursePlayerActivity> player, String folder, String content) throws Exception {
        File video = new File(DownloadPathUtil.getDownloadPath(player.get()), folder + "/videofile.mp4");
        MediaPlayer media = PlayerRun.playing(player.get(), 10000);
        assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(media).getDataSource());
        assertTrue(new String(Files.readAllBytes(video.toPath()), StandardCharsets.UTF_8).startsWith(content));
    }

    /** Touches the shown view with this text (down and up at its centre), as a finger does: lists that expand on touch see it. */
    public static void touch(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View v = AppRun.find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    /** Taps the list row that shows this text (the row's own click). */
    static void clickRow(Activity activity, String text) {
        View v = AppRun.find(activity.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getSimpleName());
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** Taps the view with this text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = AppRun.find(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in the dialog");
        v.performClick();
        AppRun.idle();
    }

    /** The texts the dialog shown last holds, when it is showing. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
