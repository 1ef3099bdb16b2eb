/*
 * Hosts a video surface and a controller overlay inside a FrameLayout, picks either a system or a
 * Vitamio playback engine, and routes gestures and engine events between the engine, the overlay
 * and the host's listeners. A call to play() stores the entity and runs startMedia. startMedia
 * checks surface readiness and network type before passing the URL and surface holder to the
 * engine; while the surface is not ready it retries through handler message 3. Engine callbacks
 * arrive through playerListener, touch and control codes through controlListener, and error events
 * through the EventBus subscriber. The expected order is: inflate from layout, setupPlayer, set
 * listeners, play, and release when finished.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.player.R;
import com.obdera.player.engine.BaseMediaPlayer;
import com.obdera.player.engine.SystemMediaPlayer;
import com.obdera.player.engine.VitamioMediaPlayer;
import com.obdera.player.listeners.ControlListener;
import com.obdera.player.listeners.GestureListener;
import com.obdera.player.listeners.PlayerCallback;
import com.obdera.player.listeners.PlayerUiListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.settings.PlayerErrorEvent;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.player.util.PlayerUtil;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.entity.PlayerPositionEntity;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 播放器VIEW，包含播放器引擎与UI层
 *
 * 使用方法：
 * 1.通过layout将DLPlayerView添加至Activity
 * 2.通过setupPlayer(Context context, boolean isLocal)方法初始化播放器，isLocal表示是否为本地
 * 3.通过setDlErrorLienser(PlayerCallback listener)方法设置回调接口
 * 4.播放的时候通过play(PlayerEntity entity)方法开始播放视频
 * 5.销毁时通过release()方法释放资源
 */

public class DLPlayerView extends FrameLayout implements SurfaceHolder.Callback {

    private String tag = "DLPlayerView";
    /**
     * The overlay controller is created in initView and shared with the gesture and engine
     * listeners. Most UI changes go through it.
     */
    public PlayerViewController controller;


    /**
     * Holds the playback position sampled when a drag-seek preview starts. The seek target is
     * measured from it.
     */
    private int positionBeforeSeek = -1;
    /**
     * Holds the pending drag-seek target; 0 means no target is pending. Case 8 of onSeekStep
     * applies it and clears it back to 0.
     */
    private int seekTarget = 0;
    private DLSurfaceView surfaceView;
    private PlayerEntity playerEntity;
    private BaseMediaPlayer player;
    /**
     * When true, startMedia plays on a non-wifi connection without showing the mobile-data tip.
     * Case 15 sets it and release clears it.
     */
    private boolean mobileDataAllowed = false;
    private SurfaceHolder surfaceHolder;
    /**
     * Set by surfaceCreated and surfaceChanged and cleared by surfaceDestroyed and release.
     * startMedia only hands the holder to the engine while this is true.
     */
    private boolean surfaceReady = false;
    private String playUrl = "";
    private AppCompatActivity activity;
    private PlayerCallback errorListener;//播放出错的回调
    private RecordListener historyListener;
    private Context context;
    /**
     * Resume point used once in onPrepared, then reset to 0. A value of 0 means start from the
     * beginning.
     */
    private int lastPosition = 0;
    private boolean started = false;
    /**
     * True while the user drags or previews a seek. It stops onPositionUpdate from moving the
     * progress bar back to the engine position.
     */
    private boolean seeking = false;
    private ControlListener playerViewListener;

    public DLPlayerView(Context context) {
        super(context);
    }

    public DLPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor runs initView, so the layout, the controller and the surface
        // callback exist for views inflated from XML. Field initializers such as controlListener
        // have already run at this point, so they are non-null here.
        initView(context);
    }

    /**
     * 设置回调函数
     *
     * @param listener 回调函数
     */
    public void setDlErrorLienser(PlayerCallback listener) {
        this.errorListener = listener;
    }



    /**
     * 初始化播放器页面组件
     *
     * @param context 上下文
     */
    public void initView(Context context) {
        // The controller needs an AppCompatActivity, so any other Context fails fast with an
        // IllegalArgumentException.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        } else {
            throw new IllegalArgumentException("Context must be AppCompatActivity");
        }
        this.context = context;
        // Registers for the @Subscriber error events. release unregisters this view.
        EventBus.getDefault().register(this);
        View.inflate(context, R.layout.payer_base_layout, this);
        surfaceView = (DLSurfaceView) findViewById(R.id.dl_surfaceView);
        controller = new PlayerViewController(this,surfaceView, activity);
        controller.setGestureListener(controlListener);
        surfaceHolder = surfaceView.getHolder();
        // This view becomes the surface callback, so surfaceReady tracks the real surface
        // lifecycle.
        surfaceHolder.addCallback(this);
        controller.initViews();
        surfaceView.setSurfaceTouchLisener(controlListener);
    }

    /**
     * 初始化媒体播放器引擎
     *
     * @param context 上下文
     */
    public void setupPlayer(Context context, boolean isLocal) {
        // Local files always use the system engine. Remote media uses Vitamio only when the
        // speed-player setting is on.
        if (!isLocal) {
            if (!PlayerSettings.getInstance().isSpeedPlayer()) {//根据设置选择系统播放器或加速播放器
                player = new SystemMediaPlayer(context);
            } else {
                player = new VitamioMediaPlayer(context);
                Vitamio.isInitialized(activity.getApplicationContext());
            }
        } else {
            player = new SystemMediaPlayer(context);
        }
        // Wires the engine to the surface and to playerListener before any play() call.
        player.setSurfaceView(surfaceView);
        player.setUiListener(playerListener);
        updatePlaybackState(isLocal);
        // A negative chrominance setting lets CPUUtils choose the pixel format. A value of 1
        // selects RGBA_8888, and any other non-negative value selects RGB_565.
        if(PlayerSettings.getInstance().getChrominance() < 0){
            CPUUtils.setPixelFormat(surfaceHolder);
        }else{
            surfaceHolder.setFormat(PlayerSettings.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888 : PixelFormat.RGB_565);
        }
    }

    public PlayerViewController getPlayerViewCotroller() {
        return controller;
    }


    /**
     * 方法：设置上次的播放位置
     * 说明：开始播放之前，用来设置上次的播放位置
     *
     * @param lastPosition 上次播放位置
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setPlayerViewListenser(ControlListener listener) {
        this.playerViewListener = listener;
    }

    public void setHistoryListener(RecordListener listener) {
        this.historyListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // If an entity was already given to play(), the new surface is attached to the engine and
        // playback resumes at once.
        surfaceReady = true;
        Logger.log(tag, "surfaceCreated");
        if (playerEntity != null) {
            if (player != null) {
                player.setDisplay(holder);
                player.start();
            }
        }
    }

    /**
     * 播放视频
     *
     * @param entity 播放实体
     */
    public void play(PlayerEntity entity) {
        // play() does nothing until setupPlayer has created an engine.
        if (player == null) {
            return;
        }
        if (historyListener != null) {
            player.setRecordListener(historyListener);
        }
        if (player != null && player.isPlaying()) {
            // If something is already playing, a pause event is posted on the event bus before the
            // new entity replaces the current one.
            EventBus.getDefault().post(1, "event_play_pause");
        }
        this.playerEntity = entity;
        controller.showLoading("即将播放：" + entity.getPlayTitle());
        controller.setTitle(playerEntity.getPlayTitle());
        playUrl = entity.getPlayUrl();
        // An empty URL never reaches the engine. The overlay shows a retryable error and the
        // callback receives code 404.
        if (!TextUtils.isEmpty(playUrl)) {
            Logger.log(tag, "play startMedia");
            startMedia();
        } else {
            controller.showError("视频地址为空，请与客服联系", true);
            if (errorListener != null) {
                errorListener.onErrorCode(404, "播放地址为空");
            }
            Logger.log("EncodeUtil", "视频地址为空");
        }
    }

    /**
     * 开始播放
     */
    private void startMedia() {
        if (surfaceReady) {
            Logger.log("EncodeUtil" + " startMedia", "111");
            // Drops any pending retry so that only this attempt runs now.
            handler.removeMessages(3);
            if (NetworkUtil.isConnected(context)) {//有网络
                // Wifi or a local file plays at once. The callback tag is "3" for a local file and
                // "4" for a remote file on wifi.
                if (NetworkUtil.isWifi(context) || playerEntity.isLocal()) {//wifi或是本地视频
                    if (errorListener != null) {
                        if (playerEntity.isLocal()) {
                            errorListener.onPlayEntity(playerEntity, "3");
                        }else{
                            errorListener.onPlayEntity(playerEntity, "4");
                        }

                    }
                    player.play(activity,playerEntity.getPlayStates(), playUrl, surfaceHolder);
                } else {
                    // Mobile data plays only if the user accepted it earlier (case 15) or the
                    // detect-4G setting is on. The tag "1" is reported and a data-usage toast is
                    // shown. Otherwise the overlay asks for confirmation.
                    if (mobileDataAllowed || PlayerSettings.getInstance().isDetect4G()) {//在4/3g网络下允许播放
                        new PlayerToast(context).show("正在使用非wifi网络播放，播放将产生数据流量");
                        if (errorListener != null) {
                            errorListener.onPlayEntity(playerEntity, "1");
                        }
                        player.play(activity,playerEntity.getPlayStates(), playUrl, surfaceHolder);
                    } else {//没有设置过流量允许情况下
                        controller.showMobileDataTip(mobileDataAllowed);
                    }
                }
            } else {//无网络
                // With no connection, only local files play, reported with tag "2".
                if (playerEntity.isLocal()) {//本地视频
                    if (errorListener != null) {
                        errorListener.onPlayEntity(playerEntity, "2");
                    }
                    player.play(activity,playerEntity.getPlayStates(), playUrl, surfaceHolder);
                } else {//在线视频，提示网络异常
                    controller.showError("网络已断开连接，请连接网络重试", true);
                }
            }
        } else {
            //surface未就绪，稍后重试
            if (!player.isPrepared && !isPlaying()) {
                // The surface is not ready yet, so one retry is scheduled in 2000 ms unless the
                // engine is already prepared or playing.
                handler.sendEmptyMessageDelayed(3, 2000);
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        Logger.log(tag, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // History is saved before the surface goes away, while the engine still has a valid
            // position.
            player.saveHistory();
        }
        surfaceReady = false;
        if (playerEntity != null) {
            if (player != null) {
                // A playing engine is paused, a paused one is left as it is, and any other state
                // stops the engine through this.pause().
                if (player.isPlaying()) {
                    player.pause();
                } else if (player.isPause) {
                    Log.e(tag, "暂停状态退出");
                } else {
                    this.pause();
                }
                Logger.log(tag, "surfaceDestroyed");
            }
        }
    }

    @Subscriber
    private void onError(PlayerErrorEvent event) {
        if (errorListener != null) {
            errorListener.onErrorCode(event.getCode(), event.getMessage());
        }
        // Every event is forwarded to the callback first. Only codes 404, 102 and 109 change the
        // overlay: 404 shows an error with the event's retry flag, and 102 and 109 show the repair
        // tip.
        if (event.getCode() == 404) {
            controller.showError(event.getMessage(), event.isRetryable());
        } else if (event.getCode() == 102) {
            controller.showRepairTip(event.getMessage());
        } else if (event.getCode() == 109) {
            controller.showRepairTip(event.getMessage());
        }
    }

    /**
     * 方法：获取当前播放位置
     *
     * @return 当前播放位置，播放器为空时返回0
     */
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * 设置播放位置，实现快进快退的效果
     *
     * @param speedPercent 占整体时长的比例
     */
    private void setSeekNotice(float speedPercent) {
        positionBeforeSeek = getCurrentPosition();
        if (player != null) {
            // A preview is only computed while playing, so drag-seeks on a paused engine show no
            // notice.
            if (player.isPlaying()) {
                Logger.log(tag, speedPercent + "");
                // The target is the current position plus the fraction of the total duration,
                // clamped to [0, duration]. Example: duration 600000, current 100000, speedPercent
                // 0.1 gives 160000. With -0.5 the sum is -200000, which is clamped to 0.
                seekTarget = (int) (player.getDuration() * speedPercent) + positionBeforeSeek;
                if (seekTarget > player.getDuration()) {
                    seekTarget = player.getDuration();
                } else if(seekTarget < 0){
                    seekTarget = 0;
                }
                controller.showSeekNotice(seekTarget, speedPercent, player.getDuration());
            }
        }
    }

    public void onResume() {
        started = true;
        if (PlayerUtil.isWifi(getContext())) {
            controller.setWifiState(true);
        } else {
            controller.setWifiState(false);
        }
    }

    public void pause() {
        if (player != null) {
            player.stop();
        }
    }

    public void release() {
        // The engine is stopped before the listeners and the engine itself are released.
        pause();
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.release();
        }
        if (player != null) {
            player.release();
        }
        if (handler != null) {
            // Clears the pending surface-ready retry so it cannot call startMedia after the engine
            // is released.
            handler.removeMessages(3);
            handler = null;
        }
        player = null;
        surfaceReady = false;
        // Resetting this means the next session asks again before using mobile data.
        mobileDataAllowed = false;
    }

    public void seekTo(int duration) {
        if (player != null) {
            // Seeks are ignored while the engine is not playing or the target is negative.
            if (!player.isPlaying() || duration < 0) {
                return;
            }
            player.seekTo(duration);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void resume() {
        if (player != null && !player.isStop) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getPlayDuration() {
        return player != null ? player.getDuration() : 0;
    }

    public void recordHistory(String fileId, String info, boolean enable) {
        if (controller != null) {
                if (enable) {
                    controller.showInfo(fileId, info);
                } else {
                    controller.hideInfo();
                }
        }
    }

    public void stopPlayback(boolean byUser) {
        if (player != null) {
            player.adjustVideoLayout();
        }
    }

    /**
     * 更新播放器模式，
     * 取决是否使用加速，
     * 区分是否是本地视频
     */
    public void updatePlaybackState(boolean isLocal) {
        if (player != null) {
            // A remote source on the speed engine is stopped. Every other case resets the engine.
            if (PlayerSettings.getInstance().isSpeedPlayer() && !isLocal) {
                player.stop();
            } else {
                player.reset();
            }
        }
    }



    /**
     * Receives touch and control events from the surface and the controller. onSeekStep takes a
     * numeric code, and each case below handles one code.
     */
    private GestureListener controlListener = new GestureListener() {

        @Override
        public void onBrightnessStep(int percent) {
            if(playerViewListener != null){
                playerViewListener.onVolumeChange(4);
            }
            if (percent > 0 && player != null) {
                controller.setProgress(percent);
            }
        }

        @Override
        public void onTap() {
            if (playerViewListener != null) {
                playerViewListener.onBack();
            }
        }

        @Override
        public void onDoubleTap() {
            if (player != null)
                player.pause();
        }

        @Override
        public void onSeekStep(int code) {
            switch (code) {
                case 1:
                    // Wifi state is only refreshed after onResume or onPrepared has set started.
                    if (started) {
                        if (PlayerUtil.isWifi(getContext())) {
                            controller.setWifiState(true);
                        } else {
                            controller.setWifiState(false);
                        }
                    }
                    break;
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
                    controller.toggleControls();
                    break;
                case 6:
                    // Codes 7 and 6 start and end a seek gesture, keeping the controller's flag
                    // and this view's flag in step.
                    controller.isSeeking = false;
                    seeking = false;
                    break;
                case 7:
                    controller.isSeeking = true;
                    seeking = true;
                    break;
                case 8:
                    // Commits the drag-seek preview. Because 0 is the "none pending" value, the
                    // target is cleared after use, and the notice is hidden whether or not a seek
                    // happened.
                    if (seekTarget > 0) {
                        player.seekTo(seekTarget);
                        controller.setSeekPosition(seekTarget);
                        seekTarget = 0;
                    }
                    if(playerViewListener != null){
                        playerViewListener.onVolumeChange(4);
                    }
                    controller.isSeeking = false;
                    seeking = false;
                    controller.setSeekNoticeVisible(false);
                    break;
                case 9:
                    if(playerViewListener != null){
                        playerViewListener.onPlayNext();
                    }
                    break;
                case 10:
                    controller.showError("加载视频资源超时，点击重试", true);
                    break;
                case 12:
                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                            controller.setPlayingState(false);
                        } else {
                            controller.setPlayingState(true);
                            player.start();
                        }
                    }
                    break;
                case 15:
                    // Records the user's consent to play on mobile data, so the next startMedia
                    // skips the tip.
                    mobileDataAllowed = true;
                    if (player != null && playerViewListener != null) {
                        playerViewListener.onSeek(101);
                    }

                    break;
                case 16:
                    if (playerViewListener != null) {
                        playerViewListener.onSeek(101);
                    }

                    break;
                case 17:
                    if (playerViewListener != null) {
                        playerViewListener.onLockChange(false);
                    }
                    break;
                case 18:
                    if (playerViewListener != null) {
                        playerViewListener.onLockChange(true);
                    }
                    break;
                case 19:
                    if (playerViewListener != null) {
                        playerViewListener.onShowControls();
                    }
                    break;
                case 20:
                    if (playerViewListener != null) {
                        playerViewListener.onReplay();
                    }

                    break;
                case 21:
                    if (player != null && playerViewListener != null) {
                        playerViewListener.onSeek(101);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVolumeStep(int position) {
            // The gesture is over, so position updates may drive the progress bar again. A
            // non-negative position seeks and resumes playback.
            seeking = false;
            controller.isSeeking = false;
            if (player != null) {
                if (position >= 0) {
                    player.seekTo(position);
                    player.start();
                }
            }
        }

        @Override
        public void onSpeedSelect(float percent) {
            seeking = true;
            // The gesture fraction is divided by 3 before previewing, so a full swipe of 1.0 moves
            // by a third of the duration.
            setSeekNotice(percent / 3);
        }
    };

    /**
     * 播放器相关的UI监听
     */
    private PlayerUiListener playerListener = new PlayerUiListener() {

        @Override
        public void onPrepared() {
            started = true;
            controller.hideLoading();
            if (PlayerUtil.isWifi(getContext())) {
                controller.setWifiState(true);
            } else {
                controller.setWifiState(false);
            }
            controller.showControls();
            controller.setPlayingState(true);
            if (playerViewListener != null) {
                playerViewListener.onStop();
            }
            if (null != player) {
                controller.setDuration(player.getDuration());
            }
            // A resume point within 2 of the duration counts as finished, so playback starts from
            // the beginning with a notice. Example: duration 120000 with lastPosition 119999
            // restarts, while 60000 seeks there.
            if (lastPosition > 0 && player != null) {
                if (lastPosition >= player.getDuration() - 2) {
                    if (errorListener != null) {
                        errorListener.onPlayMessage("该视频已看完，将自动从头播放");
                    }
                    new PlayerToast(context).show("该视频已看完，将自动从头播放");
                } else {
                    if (errorListener != null) {
                        errorListener.onPlayMessage("seekto" + lastPosition);
                    }
                    Log.d("history", "seekto" + lastPosition);
                    player.seekTo(lastPosition);
                }
                // Cleared so the resume point applies only to the first prepare after
                // setLastPosition.
                lastPosition = 0;
            } else {
                if (errorListener != null) {
                    errorListener.onPlayMessage("开始播放");
                }
            }
        }

        @Override
        public void onPlayError(int code, String message) {
            if (errorListener != null) {
                errorListener.onErrorCode(code, message);
            }
            switch (code) {
                case 404:
                    controller.showError(message, true);
                    break;
                case 105:
                    // For code 105 the tip depends on connectivity at the moment of the error, and
                    // local files never show it.
                    if (NetworkUtil.isConnected(context) && player != null) {
                        if (playerEntity != null) {
                            if (!playerEntity.isLocal()) {
                                controller.showNetworkTip("正在使用非wifi网络播放，播放将产生流量");
                            }
                        }

                    } else {
                        if (playerEntity != null) {
                            if (!playerEntity.isLocal()) {
                                controller.showNetworkTip("网络已断开连接，请检查网络");
                            }
                        }
                    }
                    break;
                case -38:
                    if (playerViewListener != null) {
                        playerViewListener.onSeek(101);
                    }
                    break;
                case 101:
                    if (playerViewListener != null) {
                        playerViewListener.onSeek(101);
                    }
                    break;
                case 107:
                    if (playerViewListener != null) {
                        playerViewListener.onSeek(107);
                    }
                    break;
                case 109:
                    controller.showRepairTip("解密文件失败，尝试修复可更换加密方式，若修复失败请重新下载");
                    break;
                case 102:
                    controller.showRepairTip("本地文件播放失败，可尝试修复，若修复失败请重新下载");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPositionUpdate(PlayerPositionEntity entity) {
            if (player != null) {
                // Progress updates are dropped during a seek gesture so the bar stays where the
                // user is dragging.
                if (!seeking) {
                    int position = entity.position;
                    controller.setProgress(position);
                    if(playerViewListener != null){
                        playerViewListener.onDefinitionChange(entity.position);
                    }
                }
            }
        }

        @Override
        public void onCompletion() {
            controller.setPlayingState(false);
            if (playerViewListener != null) {
                playerViewListener.onPlay();
            }
        }

        @Override
        public void onPlayStart() {
            controller.setPlayingState(true);
            if(playerViewListener != null){
                playerViewListener.onVolumeChange(2);
            }
        }

        @Override
        public void onPlayPause() {
            controller.setPlayingState(false);
            if(playerViewListener != null){
                playerViewListener.onVolumeChange(3);
            }
        }

        @Override
        public void onBuffering() {
            if (errorListener != null) {
                errorListener.onPlayStop();
            }
            controller.showLoading("正在缓冲...");
        }

        @Override
        public void onProgressSave() {
            if(playerViewListener != null){
                playerViewListener.onVolumeChange(1);
            }
        }

        @Override
        public void onBufferingProgress(String speed) {
            controller.showBufferingSpeed(speed);
        }
    };

    //surface未就绪时每2秒重试一次播放
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 3 is the delayed retry of startMedia. It is retried only while the player is
            // neither prepared, playing, nor flagged with an error, and one retry stays pending
            // every 2 seconds until the surface is ready.
            if (msg.what == 3) {
                // The engine flags are read without a null check, so this relies on release having
                // removed message 3 before the engine is cleared.
                if (!player.isPrepared && !isPlaying()) {
                    if (!player.hasError) {
                        startMedia();
                        if (!surfaceReady && !handler.hasMessages(3)) {
                            handler.sendEmptyMessageDelayed(3, 2000);
                        }
                    }
                }
            }
        }
    };
}
