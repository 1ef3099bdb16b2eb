package com.obdera.zikao365.gcpj.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.SurfaceView;

import android.media.MediaPlayer;

import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.player.engine.SystemMediaPlayer;
import com.obdera.player.playerui.DLPlayerView;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** What the course player needs from the host under Robolectric: wifi, the stand-in's media, a surface. */
public final class PlayerRun {
    private PlayerRun() {
    }

    static final String[] VIDEOS = {"v20101", "v20102", "v20103", "v20104"};

    /** The courseware 30201 as the study screens hand it to the player (study-seed.json). */
    static Cware cware() {
        Cware cware = new Cware();
        cware.setCwareID("30201");
        cware.setCwID("c201a");
        cware.setEduSubjectID("5001");
        cware.setCourseId("201");
        cware.setCwClassName("英语（二）精讲班");
        cware.setCwareUrl("http://class.zikao365.com/cware/c201a");
        cware.setZikaoCourseId("00015");
        return cware;
    }

    /** Wifi up, and the host's media player knows the stand-in's HLS streams (10 min each). */
    static void wifiAndMedia() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (String v : VIDEOS) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://class.zikao365.com/hls/30201/" + v + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
    }

    /** The video surface is created or destroyed, as the window would do on a device. */
    static void surface(Activity player, boolean created) {
        SurfaceView surface = player.findViewById(R.id.dl_surfaceView);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) c.surfaceCreated(holder);
            else c.surfaceDestroyed(holder);
        }
    }

    /** Starts the screen of this class the app asks for, with the video surface created as the window would. */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, long timeoutMs) {
        Intent next = playUntilStarted(cls, timeoutMs);
        if (next == null) throw new AssertionError("the app opened no " + cls.getSimpleName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        AppRun.settle(1500);
        if (c.get().findViewById(R.id.dl_surfaceView) != null) surface(c.get(), true);
        return c;
    }

    /** The player goes behind a screen it opened: the surface goes, then pause and stop. */
    static void behind(ActivityController<? extends Activity> c) {
        surface(c.get(), false);
        c.pause().stop();
    }

    /** Back in front with the other screen's result: start, the result, resume, and the surface again. */
    static void backWith(ActivityController<? extends Activity> c, Intent request, int resultCode, Intent result) {
        c.restart();
        shadowOf(c.get()).receiveResult(request, resultCode, result);
        AppRun.idle();
        c.resume();
        surface(c.get(), true);
    }

    /** Leaves the player as the back key does: the surface goes, then pause, stop, destroy. */
    public static void close(ActivityController<? extends Activity> c) {
        surface(c.get(), false);
        c.pause().stop().destroy();
        AppRun.settle(1500);
    }

    /** The host's media player behind the course player's view. */
    static MediaPlayer media(Activity player) throws ReflectiveOperationException {
        Object view = ((DLClassPlayerActivity) player).playerView;
        Field engine = DLPlayerView.class.getDeclaredField("player");
        engine.setAccessible(true);
        Object system = engine.get(view);
        Field media = SystemMediaPlayer.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        return (MediaPlayer) media.get(system);
    }

    /** The player's pending retries of a start that waits for the surface (its message 3 in the main queue). */
    static int pendingRetries(Activity player) throws ReflectiveOperationException {
        Field handler = DLPlayerView.class.getDeclaredField("handler");
        handler.setAccessible(true);
        Object target = handler.get(((DLClassPlayerActivity) player).playerView);
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
            if (m.getTarget() == target && m.what == 3) n++;
        }
        return n;
    }

    /** Taps the shown view with this text in the dialog on top (or the clickable view that holds it). */
    static void clickInDialog(String text) {
        View v = AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in the dialog");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /** Plays until the player's media is playing (or the time is up) and returns it. */
    public static MediaPlayer playing(Activity player, long timeoutMs) throws ReflectiveOperationException {
        long end = System.currentTimeMillis() + timeoutMs;
        MediaPlayer media = media(player);
        while ((media == null || !media.isPlaying()) && System.currentTimeMillis() < end) {
            play(200);
            media = media(player);
        }
        if (media == null || !media.isPlaying()) throw new AssertionError("the video does not play");
        return media;
    }

    /** Forgets the screens other pages opened before the player (the main screen's own). */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Plays in step with the wall clock for this long. */
    static void play(long ms) {
        playUntilStarted(Void.class, ms);
    }

    /** Plays in step with the wall clock until the player opens a screen of this class (or the time is up). */
    static Intent playUntilStarted(Class<?> screen, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            long t = System.currentTimeMillis();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(System.currentTimeMillis() - t, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }
}
