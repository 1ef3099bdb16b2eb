/*
 * Abstract playback contract driven by the music service: play starts a URL with a type code, and
 * the other methods pause, resume, seek, report timing, stop and release.
 */
package com.obdera.musicplayer.control;

import android.content.Context;

public abstract class PlayerController {

    public abstract void play(Context context, int type, String url);


    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(int pos);

    public abstract void resume();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    protected abstract void setVolume(float volume);

    public abstract void stop();

    public abstract void release();

}
