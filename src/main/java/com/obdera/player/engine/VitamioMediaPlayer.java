/*
 * Adapts a Vitamio MediaPlayer to BaseMediaPlayer. play() builds or resets the engine through
 * initPlayer, sets display, source and chroma, and calls prepareAsync; onPrepared then starts
 * playback and applies the saved speed. The instance is the engine's buffering, completion,
 * prepared, seek, size, error and info listener, and it turns those callbacks into
 * playerUiListener calls while saving resume times and history through base-class helpers. It
 * shares the base flags isPrepared, isPause, isStop and hasError with those helpers and reports
 * positions in whole seconds, although the engine works in milliseconds. The constructor registers
 * with EventBus and the network listener, and release() unregisters from EventBus and calls
 * unregisterReceiver.
 */
package com.obdera.player.engine;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obdera.framework.utils.log.Logger;
import com.obdera.player.listeners.NetworkListener;
import com.obdera.player.entity.PlayerPositionEntity;
import com.obdera.player.settings.PlayerSettings;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VitamioMediaPlayer extends BaseMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    private String tag = "VitamioMediaPlayer";
    private MediaPlayer player;
    /**
     * Set by reviseProgress when fewer than 5 seconds remain; onCompletion uses it to tell a
     * finished video from an early stop, and clears it afterward.
     */
    private boolean nearEnd;
    /**
     * Counts reviseProgress calls so the resume time is saved once per five updates; starting at 0
     * makes the first update save, then calls 6, 11 and so on.
     */
    private int positionTicks = 0;
    /**
     * Same throttle for info code 700 in onInfo: it saves on the first event and then once per
     * hundred.
     */
    private int bufferTicks = 0;

    /**
     * Handed to the base class through getNetworkListener; maps the network type code to a UI
     * notice and, for some codes, to pause or start.
     */
    private NetworkListener networkListener = new com.obdera.player.listeners.NetworkListener() {
        @Override
        public void onNetworkChange(int networkType) {
            switch (networkType) {
                case 1:
                    if (playerUiListener != null) {
                        playerUiListener.onPlayError(105, "切换网络");
                    }
                    break;
                case 2:
                    if (playerUiListener != null) {
                        playerUiListener.onPlayError(106, "wifi链接");
                    }
                    // Only a prepared engine is resumed here, whereas codes 4 and 5 call pause and
                    // start directly; start itself only checks that an engine exists.
                    if (player != null && isPrepared) {
                        start();
                    }
                    break;
                case 3:
                    if (playerUiListener != null) {
                        playerUiListener.onPlayError(105, "无网络，请检查");
                    }
                    break;
                case 4:
                    pause();
                    break;
                case 5:
                    start();
                    break;
            }
        }
    };

    public VitamioMediaPlayer(Context context) {
        super(context);
        EventBus.getDefault().register(this);
        registerNetwork();
    }

    @Override
    protected NetworkListener getNetworkListener() {
        return networkListener;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // No surface is attached once isStop is set by stop() or release(). A failing attach is
        // reported to the UI as -38, the same code onError forwards.
        if (player != null && !isStop) {
            try {
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
                if (playerUiListener != null) {
                    playerUiListener.onPlayError(-38, "");
                }
            }
        }
    }

    @Override
    protected void initPlayer(Context context) {
        Logger.debug(tag, "start player vitamio");
        Vitamio.isInitialized(context);
        // Only the first call creates the engine; later calls reuse it after reset(). If isPlaying
        // throws IllegalStateException, the engine is released and replaced, and the new one is
        // then reset because isPlaying stayed false.
        if (player == null) {
            player = new MediaPlayer(context);
        } else {
            boolean isPlaying = false;
            try {
                isPlaying = player.isPlaying();
            } catch (IllegalStateException e) {
                player.release();
                player = null;
                player = new MediaPlayer(context);
            }
            if (isPlaying) {
                player.stop();
                player.reset();
            } else {
                player.reset();
            }
        }
        // Listeners are attached after every init because the engine may be a new instance;
        // clearing isStop lets setDisplay work again.
        isStop = false;
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
    }

    @Override
    public void play(Context context, int playerType, String path, SurfaceHolder surfaceHolder) {   // 实现播放方法
        // Playback does not begin here: prepareAsync returns at once, and onPrepared calls
        // start().
        initPlayer(context);
        sourceType = playerType;
        isPause = false;
        Logger.info("mediaplayer", path);
        hasError = false;
        if (playerUiListener != null) {
            playerUiListener.onBuffering();
        }
        try {
            player.setDisplay(surfaceHolder); //显示视频
            player.setDataSource(path);       // 设置路径
            // For the chroma setting, a negative value lets CPUUtils pick, 1 passes 1, and any
            // other value, such as 0 or 2, passes 0.
            if (PlayerSettings.getInstance().getChrominance() < 0) {
                CPUUtils.setVideoChroma(player);
            } else if (PlayerSettings.getInstance().getChrominance() == 1) {
                player.setVideoChroma(1);
            } else {
                player.setVideoChroma(0);
            }
            player.prepareAsync();              // 缓冲

        } catch (Exception e) {
            e.printStackTrace();
            // A failure in display, source, chroma or prepare is reported as 404 with a message
            // that asks the user to switch to the system player.
            if (playerUiListener != null) {
                playerUiListener.onPlayError(404, "初始化变速播放器失败，请使用系统播放器");
            }
        }
    }


    @Override
    public void start() {
        // The history start is recorded before the engine starts. If player.start throws, the
        // exception is only logged and the UI gets no start event.
        registerAudioListener();
        try {
            if (player != null) {
                isPause = false;
                startHistory();
                player.start();
                if (playerUiListener != null) {
                    playerUiListener.onPlayStart();
                }
                Logger.info(tag, "play ==" + player.getCurrentPosition());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void pause() {
        // While pauseByAudioFocus is set, the audio listener stays registered; the flag is cleared
        // either way, so it covers only the current pause.
        if (!pauseByAudioFocus) {
            unregisterAudioListener();
        }
        pauseByAudioFocus = false;
        try {
            // Nothing is saved or reported unless the engine is playing, so a second pause in a
            // row has no effect.
            if (player != null && player.isPlaying()) {
                isPause = true;
                int position = getCurrentPosition();
                saveNextBeginTime(position);
                saveHistory();
                if (playerUiListener != null) {
                    playerUiListener.onPlayPause();
                }
                player.pause();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void reset() {
        // Unlike stop(), this always drops the engine, so the next play() creates a new one in
        // initPlayer.
        stop();
        if (player != null) {
            player.release();
        }
        player = null;
    }

    @Override
    public void stop() {
        // A playing engine records its position and is stopped but kept, so initPlayer can reuse
        // it. An engine that is neither playing nor prepared is marked isStop, reported through
        // onError and released. A paused, prepared engine is left untouched, and exceptions are
        // ignored.
        unregisterAudioListener();
        saveHistory();
        isPause = false;
        if (player != null) {
            if (playerUiListener != null) {
                playerUiListener.onProgressSave();
            }
            try {
                if (player.isPlaying()) {
                    saveNextBeginTime(getCurrentPosition());
                    player.stop();
                } else {
                    if (!isPrepared) {
                        isStop = true;
                        // Code 201 takes onError's default branch, so the UI gets 404 with 201 in
                        // the message; hasError is set and isPrepared is cleared.
                        onError(player, 201, 404);
                        player.release();
                        player = null;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void release() {
        try {
            // All steps share one try block, so an exception in an early step skips the EventBus
            // unregister and unregisterReceiver that follow.
            stopProgressTimer();
            stop();
            if (player != null) {
                isStop = true;
                player.release();
            }
            EventBus.getDefault().unregister(this);
            unregisterReceiver();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        try {
            if (player != null) {
                // Engine milliseconds are truncated to whole seconds, e.g. 65999 becomes 65; a
                // missing engine or an exception yields 0.
                position = (int) (player.getCurrentPosition() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        try {
            if (player != null) {
                // Truncated to seconds like getCurrentPosition; the result is 0 when there is no
                // engine or the call fails.
                duration = (int) (player.getDuration() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public void seekTo(int message) {
        int msec = message * 1000;
        if (player != null) {
            saveNextBeginTime(message);
            saveHistory();
            player.seekTo(msec);
        }
        Logger.info(tag, "seekTo ==" + msec);
    }

    @Override
    @Subscriber(tag = "event_set_speed")
    protected void setSpeed(float speed) {
        // Reached through EventBus for the event_set_speed tag and from onPrepared; history is
        // saved and restarted around each speed change.
        if (player != null) {
            saveHistory();
            startHistory();
            player.setPlaybackSpeed(speed);
        }
    }

    @Override
    protected void reviseProgress() {
        Log.d(tag, "onUpdate: ");

        int position = getCurrentPosition();
        int duration = getDuration();

        // Skipped when position equals duration, which includes both being 0 before anything has
        // loaded.
        if (position != duration) {
            if (positionTicks % 5 == 0) {
                positionTicks = 1;
                saveNextBeginTime(position);
            } else {
                positionTicks++;
            }
            if (playerUiListener != null) {
                PlayerPositionEntity positionEntity = new PlayerPositionEntity();
                // Within 5 seconds of the end, the UI and history get the duration instead of the
                // position: position 118 of 120 shows 120 and records 120 of 120.
                if (duration - position < 5) {
                    positionEntity.position = duration;
                } else {
                    positionEntity.position = position;
                }
                positionEntity.duration = duration;
                playerUiListener.onPositionUpdate(positionEntity);
                if (duration - position < 5) {
                    updateHistoryEnd(duration, duration);
                } else {
                    updateHistoryEnd(position, duration);
                }
            }
        }
        // Only updated when both values are known and differ, so the value from the last update
        // before the end survives until onCompletion.
        if (duration > 0 && position > 0 && duration != position) {
            nearEnd = (duration - position < 5);
        }

        Logger.debug(tag, "onUpdate: getPosition  == " + position);
        Logger.debug(tag, "onUpdate: getPlayerDuration  == " + duration);
        Logger.debug(tag, "onUpdate:  getPlayerDuration()-getPosition() ==" + (duration - position));
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.debug(tag, "onCompletion");
        // A completion without nearEnd is treated as an early stop and reported as -38 instead of
        // as a completion.
        if (nearEnd) {
            saveDefaultBeginTime();
            stop();
            if (playerUiListener != null) {
                playerUiListener.onCompletion();
            }
            nearEnd = false;
            Logger.debug(tag, "onCompletion 视频播放完成");
        } else {
            if (playerUiListener != null) {
                playerUiListener.onPlayError(-38, "");
                Logger.debug(tag, "onCompletion 视频播不完全 重新开始播放");
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int codeHead, int codeTail) {
        // Always returns true, marking the error as handled. Clearing isPrepared also sends a
        // later stop() into its release path when the engine is not playing.
        saveHistory();
        if (mediaPlayer.isPlaying()) {
            saveNextBeginTime(getCurrentPosition());
            mediaPlayer.stop();
        }

        isPause = false;
        hasError = true;
        isPrepared = false;

        Logger.info(tag, "onError" + codeHead);
        switch (codeHead) {
            case 1:
                if (playerUiListener != null) {
                    // For code 1, the UI code depends on sourceType: 6 and 4 give 107, 2 gives
                    // 102, 1 gives 109, and any other type gives 404 with a retry message.
                    if (sourceType == 6) {
                        playerUiListener.onPlayError(107, "");
                        Logger.debug(tag, "online ip error");
                    } else if (sourceType == 4) {
                        playerUiListener.onPlayError(107, "");
                        Logger.debug(tag, "online ssec error");
                    } else if (sourceType == 2) {
                        playerUiListener.onPlayError(102, "");
                        Logger.debug(tag, "local ecode error error");
                    } else if (sourceType == 1) {
                        playerUiListener.onPlayError(109, "");
                        Logger.debug(tag, "local proxy error error");
                    } else {
                        playerUiListener.onPlayError(404, "播放失败，点击重试");
                    }
                }
                break;
            case -38:
                if (playerUiListener != null) {
                    playerUiListener.onPlayError(-38, "");
                }
                break;
            default:
                if (playerUiListener != null) {
                    playerUiListener.onPlayError(404, "播放失败，错误码" + codeHead);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        Log.d(tag, "onInfo: ");
        // Code 700 saves the resume time only on its first event and then once per hundred; every
        // other code saves it each time.
        if (what == 700) {
            if (bufferTicks % 100 == 0) {
                bufferTicks = 1;
                int position = getCurrentPosition();
                saveNextBeginTime(position);
            } else {
                bufferTicks++;
            }
        } else {
            int position = getCurrentPosition();
            saveNextBeginTime(position);
        }
        switch (what) {
            case 701:
                if (playerUiListener != null) {
                    playerUiListener.onBuffering();
                }
                break;
            case 702:
                if (playerUiListener != null) {
                    playerUiListener.onPrepared();
                }
                break;
            case 901:
                // extra is shown as a KB/s rate; negative values are not shown.
                if (playerUiListener != null && extra >= 0) {
                    playerUiListener.onBufferingProgress("正在缓冲(" + extra + "KB/S)");
                }
                Log.e("mediaplayer", extra + "");
                break;
            case 1:
                saveHistory();
                if (playerUiListener != null) {
                    playerUiListener.onPlayError(404, "错误码：" + what);
                }
                break;
        }
        // Returns false, so the event is not marked as handled.
        return false;

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation ends, and the speed from PlayerSettings is
        // applied after start on each prepare.
        start();
        if (playerUiListener != null) {
            playerUiListener.onPrepared();
        }
        setSpeed(PlayerSettings.getInstance().getPlaySpeed());

    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // seekTo saved history before seeking, so history restarts here once the seek lands.
        startHistory();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Hands the new size to the base class.
        setVideoSize(width, height);
    }

    @Subscriber(tag = "event_play_pause")
    private void eventPause(int mode) {
        // Mode 2 stops playback, mode 1 does nothing, and any other mode is logged.
        if (mode == 1) {
        } else if (mode == 2) {
            this.stop();
        } else {
            Log.e(tag, "Illegal play control parameters");
        }
    }

    @Subscriber(tag = "event_play_pause")
    private void changeSpeed(float speed) {
        // Forwards a float posted under event_play_pause to setSpeed.
        this.setSpeed(speed);
    }

}
