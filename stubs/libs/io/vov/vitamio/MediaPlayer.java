// Stand-in for Vitamio (io.vov.vitamio): without its native libraries nothing can be played, so
// prepareAsync() fails; the app then offers the system player.
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

public class MediaPlayer {

    public static final int VIDEOCHROMA_RGB565 = 0;
    public static final int VIDEOCHROMA_RGBA = 1;

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private String dataSource;
    private int videoChroma;

    public MediaPlayer(Context context) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        throw new IllegalStateException("Vitamio native libraries are not available");
    }

    public void setVideoChroma(int chroma) {
        videoChroma = chroma;
    }

    public int getVideoChroma() {
        return videoChroma;
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
        dataSource = null;
    }

    public void release() {
    }

    /**
     * These are fixed values because nothing plays; Vitamio reports the real state and position.
     */
    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long msec) {
    }

    public void setPlaybackSpeed(float speed) {
    }

    /**
     * Each listener setter drops its listener, so no callback ever fires; Vitamio calls these
     * listeners as playback proceeds.
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
    }

    public void setOnCompletionListener(OnCompletionListener l) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
    }

    public void setOnErrorListener(OnErrorListener l) {
    }

    public void setOnInfoListener(OnInfoListener l) {
    }
}
