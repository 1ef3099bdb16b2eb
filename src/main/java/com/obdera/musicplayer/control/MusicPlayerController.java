/*
 * Plays audio by handing each playback call (play, pause, seek, resume, stop, release, position
 * and duration) to one SystemMediaPlayer. That engine is built in the constructor and gets the UI
 * and record listeners directly. Volume bypasses the engine: setVolume changes the device's music
 * stream level. The fraction last requested is stored so getVolume can return it.
 */
package com.obdera.musicplayer.control;

import android.content.Context;
import android.media.AudioManager;

import com.obdera.player.engine.SystemMediaPlayer;
import com.obdera.player.listeners.PlayerUiListener;
import com.obdera.player.listeners.RecordListener;

/**
 * 音频播放：用系统播放引擎（不带画面）播放，进度、观看记录和续播位置回调给服务。
 * 位置与时长单位为秒。
 */
public class MusicPlayerController extends PlayerController {
    private Context context;
    private SystemMediaPlayer engine;
    /**
     * Starts at 1 and only changes through setVolume; it is never read back from the system
     * stream.
     */
    private float volume = 1f;

    public MusicPlayerController(Context context, PlayerUiListener uiListener, RecordListener recordListener) {
        this.context = context;
        engine = new SystemMediaPlayer(context);
        engine.setUiListener(uiListener);
        engine.setRecordListener(recordListener);
    }

    @Override
    public void play(Context context, int type, String url) {
        // The context passed in is forwarded here; the stored field is used only for the audio
        // service.
        engine.play(context, type, url, null);
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public boolean isPlaying() {
        return engine.isPlaying();
    }

    @Override
    public void seekTo(int pos) {
        engine.seekTo(pos);
    }

    @Override
    public void resume() {
        // Resume is mapped to the engine's start call.
        engine.start();
    }

    @Override
    public int getDuration() {
        return engine.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return engine.getCurrentPosition();
    }

    /**
     * 音量按媒体音量的比例设置（0~1）
     */
    @Override
    protected void setVolume(float volume) {
        this.volume = volume;
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            int max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales the fraction to the stream's step count and rounds it: a maximum of 15 and
            // 0.5 give 7.5, which becomes 8. Flag 0 changes the level without showing the system
            // volume panel.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(max * volume), 0);
        }
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void stop() {
        engine.stop();
    }

    @Override
    public void release() {
        engine.release();
    }
}
