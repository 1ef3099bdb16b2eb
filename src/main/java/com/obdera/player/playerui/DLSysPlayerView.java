/*
 * Hosts a SurfaceView-based video player inside a FrameLayout, tying together a SystemMediaPlayer
 * engine, a PlayerViewController for the on-screen controls, and the surface's lifecycle
 * callbacks. initView inflates the layout, builds the controller and engine, and picks a pixel
 * format. Surface callbacks keep surfaceReady current, and playback waits on that flag by
 * re-posting a delayed handler message every 2000 ms until the surface exists. Gesture codes from
 * the controller and the surface drive pause, seek and navigation, while engine callbacks update
 * the controller and forward events to the host's ControlListener. Error events arrive through the
 * default EventBus, registered in initView and on attach and unregistered on detach.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.player.R;
import com.obdera.player.engine.BaseMediaPlayer;
import com.obdera.player.engine.SystemMediaPlayer;
import com.obdera.player.helper.NetworkUtil;
import com.obdera.player.listeners.ControlListener;
import com.obdera.player.listeners.GestureListener;
import com.obdera.player.listeners.PlayerUiListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.entity.PlayerPositionEntity;
import com.obdera.player.settings.PlayerErrorEvent;
import com.obdera.player.settings.PlayerSettings;

import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 该控件基于SurfaceView
 */
public class DLSysPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private AppCompatActivity activity;
    private Context context;
    private String tag = "DLPlayerView";

    public PlayerViewController playerViewController;
    private DLSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private BaseMediaPlayer player;

    private ControlListener viewListener;
    private RecordListener historyListener;
    private PlayerEntity playerEntity;
    /**
     * Holds the current position captured at each seek-notice computation.
     */
    private int positionBeforeSeek = -1;
    /**
     * Pending seek target set by setSeekNotice and committed by gesture code 8. A value of 0 means
     * no pending target, so a target clamped to 0 is never committed there.
     */
    private int seekTargetPosition = 0;
    /**
     * Set by gesture code 15. Once true, startPlayback plays over mobile data without showing the
     * data tip.
     */
    private boolean hasFailed = false;

    /**
     * True from surfaceCreated or surfaceChanged until surfaceDestroyed. startPlayback plays only
     * while it is true.
     */
    private boolean surfaceReady = false;
    private String videoUrl = "";
    /**
     * Resume point that onPrepared applies once and then resets to 0.
     */
    private int lastPosition = 0;
    private boolean isPrepared = false;
    /**
     * While true, onPositionUpdate stops pushing progress to the controller, so the drag position
     * is not overwritten.
     */
    private boolean isSeeking = false;
    /**
     * Guards against registering this view on the EventBus twice, since both initView and
     * onAttachedToWindow can register it.
     */
    private boolean busRegistered = false;

    /**
     * Only calls the superclass and does not run initView, so with this constructor the
     * controller, surface and engine stay null.
     */
    public DLSysPlayerView(Context context) {
        super(context);
    }

    public DLSysPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Precondition: context must be an AppCompatActivity, otherwise IllegalArgumentException is
     * thrown. The controller is created before the holder callback and engine are attached, and
     * initViews runs last, after the pixel format is set.
     */
    public void initView(Context context) {
        if (!(context instanceof AppCompatActivity))
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        this.activity = (AppCompatActivity) context;
        this.context = context;
        EventBus.getDefault().register(this);
        busRegistered = true;
        inflate(context, R.layout.payer_base_layout, this);
        surfaceView = (DLSurfaceView) findViewById(R.id.dl_surfaceView);
        playerViewController = new PlayerViewController(this, surfaceView, activity);
        playerViewController.setGestureListener(controlListener);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        player = new SystemMediaPlayer(context);
        player.setUiListener(playerListener);
        player.setSurfaceView(surfaceView);
        // A negative chrominance setting leaves the format to CPUUtils. A value of 1 selects
        // RGBA_8888, and any other non-negative value selects RGB_565, so 0 gives RGB_565.
        if (PlayerSettings.getInstance().getChrominance() < 0)
            CPUUtils.setPixelFormat(surfaceHolder);
        else
            surfaceHolder.setFormat(PlayerSettings.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888
                    : PixelFormat.RGB_565);
        playerViewController.initViews();
        surfaceView.setSurfaceTouchLisener(controlListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach/attach cycle. activity is non-null only once initView has
        // run.
        if (activity != null && !busRegistered) {
            EventBus.getDefault().register(this);
            busRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here stops a detached view from receiving error events.
        if (busRegistered) {
            EventBus.getDefault().unregister(this);
            busRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    public PlayerViewController getPlayerViewCotroller() {
        return playerViewController;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setPlayerViewListenser(ControlListener viewListenser) {
        this.viewListener = viewListenser;
    }

    public void setHistoryListener(RecordListener historyListener) {
        this.historyListener = historyListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Paints the fresh surface black before any frame arrives. Playback resumes here only when
        // an entity is set and the engine exists.
        Canvas canvas = holder.lockCanvas();
        canvas.drawColor(Color.BLACK);
        holder.unlockCanvasAndPost(canvas);
        Logger.log(tag, "surfaceCreated");
        if(playerEntity != null && player != null) {
            player.setDisplay(holder);
            player.start();
        }
    }


    /**
     * Drives the wait-for-surface loop. Message 3 calls startPlayback unless the engine is already
     * prepared, playing, or in error.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 消息3：等待Surface就绪后开始播放
            if (msg.what == 3) {
                if (!player.isPrepared && !isPlaying() && !player.hasError) {
                    startPlayback();
                    // Reschedules only when no message is pending, since startPlayback may already
                    // have queued one while the surface is not ready.
                    if (!surfaceReady && !messageHandler.hasMessages(3)) {
                        messageHandler.sendEmptyMessageDelayed(3, 2000);
                    }
                }
            }
        }
    };

    /**
     * When the surface is ready, this cancels pending retries and decides how to play. Online,
     * remote content on a non-Wi-Fi network either shows the mobile-data tip or plays directly,
     * and everything else plays. Offline, only local content plays, and remote content shows a
     * disconnection error that offers retry. When the surface is not ready, it queues message 3
     * for 2000 ms later unless the engine is prepared or playing.
     */
    private void startPlayback() {
        if (surfaceReady) {
            Logger.log("EncodeUtil startMedia", "111");
            messageHandler.removeMessages(3);
            if (com.obdera.framework.common.util.NetworkUtil.isNetworkAvailable(context)) {
                if (!NetworkUtil.isWifi(context) && !playerEntity.isLocal()) {
                    // The mobile-data dialog appears only when no failure has been recorded and
                    // the 4G check setting is off. After code 15 sets hasFailed, mobile playback
                    // starts directly.
                    if (!hasFailed && !PlayerSettings.getInstance().isDetect4G())
                        playerViewController.showMobileDataTip(hasFailed);
                    else {
                        player.play(activity, playerEntity.getPlayStates(), videoUrl, surfaceHolder);
                    }
                } else {
                    player.play(activity, playerEntity.getPlayStates(), videoUrl, surfaceHolder);
                }
            } else {
                if (playerEntity.isLocal()) {
                    player.play(activity, playerEntity.getPlayStates(), videoUrl, surfaceHolder);
                } else
                    playerViewController.showError("网络已断开连接，请连接网络重试", true);
            }
        } else {
            if (!player.isPrepared && !isPlaying()) {
                messageHandler.sendEmptyMessageDelayed(3, 2000);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also marks the surface ready, which covers format or size changes after creation.
        this.surfaceReady = true;
        Logger.log(tag, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // History is saved before surfaceReady is cleared. When an entity is loaded, value 1 is
        // then posted on the event_play_pause tag.
        if ( player != null) {
            player.saveHistory();
        }
        surfaceReady = false;
        if(playerEntity != null && player != null) {
            EventBus.getDefault().post(1, "event_play_pause");
            Logger.log(tag, "surfaceDestroyed");
        }
    }

    /**
     * Only errors with code 404 reach the controller; other codes are ignored here.
     */
    @Subscriber
    private void onError(PlayerErrorEvent event) {
        if (event.getCode() == 404) {
            playerViewController.showError(event.getMessage(), event.canRetry());
        }
    }

    /**
     * Receives gesture codes and touch callbacks from both the controller and the surface view,
     * and the switch below maps each integer code to an action.
     */
    private GestureListener controlListener = new GestureListener() {
        @Override
        public void onSeekStep(int code) {
            switch (code) {
                // Code 1 refreshes the Wi-Fi indicator, but only after the engine has reported
                // prepared.
                case 1:
                    if(isPrepared) {
                        boolean isWifi = NetworkUtil.isWifi(getContext());
                        if (isWifi) {
                            playerViewController.setWifiState(true);
                        } else
                            playerViewController.setWifiState(false);
                    }
                    break;
                // Code 2 toggles playback and announces the new state with a toast. Code 12
                // toggles the same way but updates the controller's play button instead.
                case 2:
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            new PlayerToast(context).show("视频已暂停");
                        } else {
                            player.start();
                            new PlayerToast(context).show("视频开始播放");
                        }
                    }
                    break;
                case 5:
                    playerViewController.toggleControls();
                    break;
                case 6:
                    // Ends the seek state without moving the position, unlike code 8, which
                    // commits the pending target.
                    isSeeking = false;
                    playerViewController.isSeeking = false;
                    break;
                // Commits the pending target from setSeekNotice, clears seek state on both this
                // view and the controller, and hides the notice. For example, a target of 30000
                // seeks there and resets to 0.
                case 8:
                    if(seekTargetPosition > 0) {
                        player.seekTo(seekTargetPosition);
                        playerViewController.setSeekPosition(seekTargetPosition);
                        seekTargetPosition = 0;
                    }
                    playerViewController.isSeeking = false;
                    isSeeking = false;
                    playerViewController.setSeekNoticeVisible(false);
                    break;
                // Enters seek state so that position updates stop moving the progress bar.
                case 7:
                    isSeeking = true;
                    playerViewController.isSeeking = true;
                    break;
                case 9:
                    if (viewListener != null) {
                        viewListener.onPlayNext();
                    }
                    break;
                // Code 10 shows a load-timeout error that offers retry.
                case 10:
                    playerViewController.showError("加载视频资源超时，点击重试", true);
                    break;
                // Codes 16, 15 and 21 all report 101 through onSeek. Code 15 also records the
                // failure that turns off the mobile-data tip.
                case 16:
                    if (viewListener != null) {
                        if (playerEntity != null)
                            viewListener.onSeek(101);
                        else {
                            viewListener.onSeek(101);
                        }
                    }
                    break;
                case 15:
                    hasFailed = true;
                    if (player != null && viewListener != null) {
                        viewListener.onSeek(101);
                    }
                    break;
                case 21:
                    if (player != null && viewListener != null) {
                        viewListener.onSeek(101);
                    }
                    break;
                case 12:
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            playerViewController.setPlayingState(false);
                        } else {
                            player.start();
                            playerViewController.setPlayingState(true);
                        }
                    }
                    break;
            }
        }

        // Keeps seek state on and recomputes the preview target from the drag fraction.
        @Override
        public void onSpeedSelect(float percent) {
            isSeeking = true;
            setSeekNotice(percent);
        }

        // Ends seek state and seeks directly. Any non-negative target is applied, including 0.
        @Override
        public void onVolumeStep(int targetPosition) {
            isSeeking = false;
            playerViewController.isSeeking = false;
            if (targetPosition >= 0) {
                player.seekTo(targetPosition);
            }
        }

        // Only positive progress values are pushed to the controller.
        @Override
        public void onBrightnessStep(int currentProgress) {
            if (currentProgress > 0) {
                if (player != null)
                    playerViewController.setProgress(currentProgress);
            }
        }

        @Override
        public void onTap() {
            if (viewListener != null)
                viewListener.onBack();
        }

        @Override
        public void onDoubleTap() {
            if (player != null)
                player.pause();
        }
    };


    /**
     * Receives engine callbacks and mirrors them onto the controller and the host ControlListener.
     */
    private PlayerUiListener playerListener = new PlayerUiListener() {

        @Override
        public void onBuffering() {
            // Play state 9 suppresses the loading overlay here. In onPrepared it also suppresses
            // the loading, Wi-Fi and control updates.
            if (playerEntity.getPlayStates() != 9)
                playerViewController.showLoading("视频拼命加载中...");
        }

        // After the UI updates, applies the saved resume point once. With duration 60000 and
        // lastPosition 59999, the position is within 2 of the end, so a toast says playback
        // restarts from the beginning and no seek happens. With lastPosition 30000, the engine
        // seeks to 30000.
        @Override
        public void onPrepared() {
            isPrepared = true;
            if (playerEntity.getPlayStates() != 9) {
                playerViewController.hideLoading();
                if (NetworkUtil.isWifi(getContext())) {
                    playerViewController.setWifiState(true);
                } else
                    playerViewController.setWifiState(false);
                playerViewController.showControls();
            }
            playerViewController.setPlayingState(true);
            if (viewListener != null)
                viewListener.onPlay();
            if (player != null)
                playerViewController.setDuration(player.getDuration());
            if (lastPosition > 0 && player != null) {
                if (lastPosition >= player.getDuration() - 2) {
                    new PlayerToast(context).show("该视频已看完，将自动从头播放");
                } else {
                    Log.d("history", "seekto" + lastPosition);
                    player.seekTo(lastPosition);
                }
                lastPosition = 0;
            }
        }

        @Override
        public void onPlayError(int playerFlag, String msg) {

            // Only flag 105 is handled. With a network and an engine, remote content gets a
            // mobile-traffic tip, and the break skips the disconnection branch. Without a network,
            // remote content gets a disconnection tip. Local content gets neither.
            switch (playerFlag) {
                case 105:
                    if (com.obdera.framework.common.util.NetworkUtil.isNetworkAvailable(context) && player != null) {//移动网络下提示用户
                        if (playerEntity != null && !playerEntity.isLocal())
                            playerViewController.showNetworkTip("正在使用非wifi网络播放，播放将产生流量");
                        break;
                    }
                    if (playerEntity != null && !playerEntity.isLocal()) {
                        playerViewController.showNetworkTip("网络已断开连接，请检查网络");
                    }
                    break;
            }
        }

        // The parameter named playerEntity shadows the field, so inside this method it is the
        // position snapshot, not the loaded media.
        @Override
        public void onPositionUpdate(PlayerPositionEntity playerEntity) {
            if(player != null){
                if(!isSeeking){
                    int currentPostion = playerEntity.position;
                    playerViewController.setProgress(currentPostion);
                    if (viewListener != null)
                        viewListener.onDefinitionChange(playerEntity.position);
                }
            }
        }

        @Override
        public void onCompletion() {
            playerViewController.setPlayingState(false);
            if (viewListener != null)
                viewListener.onPlay();
        }

        // onPlayStart, onPlayPause and onProgressSave report 2, 3 and 1 respectively through
        // onVolumeChange.
        @Override
        public void onPlayStart() {
            playerViewController.setPlayingState(true);
            if (viewListener != null)
                viewListener.onVolumeChange(2);
        }

        @Override
        public void onPlayPause() {
            playerViewController.setPlayingState(false);
            if (viewListener != null)
                viewListener.onVolumeChange(3);
        }

        @Override
        public void onBufferingProgress(String bufferingPercent) {
            playerViewController.showBufferingSpeed(bufferingPercent);
        }

        @Override
        public void onProgressSave() {
            if (viewListener != null)
                viewListener.onVolumeChange(1);
        }
    };

    public int getCurrentPosition(){
        return (player != null) ? player.getCurrentPosition() : 0;
    }

    /**
     * Derives the target as the current position plus percent of the duration, clamped to [0,
     * duration]. Nothing changes unless the engine is playing. With duration 100000, current 95000
     * and percent 0.1, the result is 105000, clamped to 100000. With percent -0.5 at 20000, the
     * result is -30000, clamped to 0.
     */
    private void setSeekNotice(float percent) {
        positionBeforeSeek = getCurrentPosition();
        if (player != null && player.isPlaying()) {
            Logger.log(tag,percent + "");
            seekTargetPosition = (int) (player.getDuration() * percent) + positionBeforeSeek;
            if (seekTargetPosition > player.getDuration())
                seekTargetPosition = player.getDuration();
            else if (seekTargetPosition < 0)
                seekTargetPosition = 0;
            playerViewController.showSeekNotice(seekTargetPosition,percent,player.getDuration());
        }
    }

    /**
     * Returns false when no engine exists.
     */
    public boolean isPlaying(){
        return player == null ? false : player.isPlaying();
    }
}
