/*
 * Abstract base activity that hosts a DLPlayerView and feeds it from several sources: an online
 * mobile URL resolved through EncodeProxy with IP-based follow-up requests, an HLS request via
 * HlsUrlRequest, an encrypted local file served through LocalVideoManager, and a local file
 * decoded by LocalDecoder. Every source reports to the one PlayerCallback field, playLoadListener,
 * which stores the PlayerEntity and plays it on the UI thread. Events from the view come back
 * through playerViewListener and are forwarded to the subclass's PlayerControl. playEntity,
 * videoPath and playMode are shared across these paths, and finishLocalPlayback uses the last two
 * to restore the local file. On phones an OrientationController drives full-screen switching, and
 * a screen wake lock is held from onResume to onPause.
 */
package com.obdera.classplayer.player.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obdera.framework.common.util.DeviceInfoHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.classplayer.R;
import com.obdera.classplayer.player.listener.PlaybackProgressListener;
import com.obdera.classplayer.player.listener.PlayerControl;
import com.obdera.classplayer.player.local.EncodeProxy;
import com.obdera.classplayer.player.local.HlsUrlRequest;
import com.obdera.classplayer.player.local.IpFallbackRequester;
import com.obdera.classplayer.player.local.LocalDecoder;
import com.obdera.classplayer.player.local.LocalFileChecker;
import com.obdera.classplayer.player.local.LocalVideoManager;
import com.obdera.classplayer.player.local.OrientationController;
import com.obdera.classplayer.player.local.PlayerCallback;
import com.obdera.classplayer.player.local.PreferredIpRequester;
import com.obdera.classplayer.player.local.ScreenMetrics;
import com.obdera.player.helper.UrlUtils;
import com.obdera.player.listeners.ControlListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.settings.PlayerErrorEvent;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.playerui.DLPlayerTitleDown;
import com.obdera.player.playerui.DLPlayerTitleView;
import com.obdera.player.playerui.DLPlayerView;
import com.obdera.player.playerui.DLStartView;
import com.obdera.player.playerui.PlayerToast;

import java.io.File;

import org.simple.eventbus.EventBus;

/**
 * 播放器界面基类。
 */
public abstract class DLClassPlayerActivity extends AppCompatActivity {
    // 播放播放对象
    public DLPlayerView playerView;
    // 播放控制移动类
    public OrientationController orientationHelper;
    // 底部布局
    public FrameLayout bottomView;
    /**
     * Assigned in onCreate just after initData returns, so it is still null while initData runs.
     */
    protected Context context;
    // 屏幕常亮
    protected PowerManager.WakeLock wakeLock;
    /* *************************************************************************** */
    //TAG
    private String logTag = "DLClassPlayerActivity";
    // 回调监听
    /**
     * 播放进度回调
     */
    private PlaybackProgressListener progressListener;
    /**
     * 恢复播放错误回调loader
     */
    private com.obdera.player.listeners.PlayerCallback errorListener;
    // 实体类
    private PlayerEntity playEntity;
    /**
     * Resume point set through setNextBeginTime; a replay after an address switch in onSeek state
     * 107 seeks to it only when it is non-null and greater than zero.
     */
    private NextBeginTimeEntity nextBeginTime;
    // 视频播放信息类
    private EncodeProxy playInfoLoader;
    /**
     * Created by playProxyVideo; onDestroy calls resetEncoder on it and then drops the reference.
     */
    private LocalVideoManager downloadLoader;
    /**
     * Created by playLocalVideo; once set, a later playLocalVideo call first passes the previous
     * videoPath to LocalDecoder.resetFile.
     */
    private LocalDecoder localLoader;
    /**
     * Created on each playOnlineVideo call and used only by onError code 104 when the entity is in
     * state 5; it stays null until playOnlineVideo has run.
     */
    private PreferredIpRequester onlineLoader;
    /**
     * Created alongside onlineLoader and used only by onError code 104 when the entity is in state
     * 7.
     */
    private IpFallbackRequester liveLoader;
    // 代理地址
    private String proxyAddress = "127.0.0.1" + ":" + "11212";
    // 微服务地址
    private String serverHost;
    /**
     * Local file in use, built as folder + separator + "videofile.mp4", for example "a/b" gives
     * "a/b/videofile.mp4"; empty means no local file has been opened yet.
     */
    private String videoPath = "";
    /**
     * "1" after playProxyVideo, "2" after playLocalVideo, empty before either; finishLocalPlayback
     * picks its restore step from it and does nothing while it is empty.
     */
    private String playMode = "";
    // 播放状态监听
    private PlayerCallback playLoadListener = new PlayerCallback() {
        // Stores the entity and posts resume followed by play to the UI thread, so loaders may
        // call this from any thread; playEntity is updated only while the view exists.
        @Override
        public void onPlayable(PlayerEntity info) {
            // After onDestroy sets playerView to null, late callbacks are ignored entirely.
            if (playerView != null) {
                playEntity = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playerView.resume();
                        playerView.play(playEntity);
                    }
                });
            }
        }
        
        // Always starts a fresh EncodeProxy for the current playEntity field, not the info
        // argument; the reference is overwritten, so onDestroy stops only the latest instance.
        @Override
        public void onReady(PlayerEntity info) {
            // 请求完在线信息之后 进一步请求媒体播放信息
            playInfoLoader = new EncodeProxy(proxyAddress);
            playInfoLoader.play(playEntity, playLoadListener);
        }
        
        // Dispatch by code: 104 picks a follow-up request by play state; 102 posts its own event;
        // 205 hands over to onSwitchToOnline; any other code posts a 404 event. Example: code 104
        // with state 5 posts nothing here and calls onlineLoader.requestPreferredIp instead.
        @Override
        public void onError(int code, final String msg, boolean isPlayNext) {
            if (code == 104 ) {
                // 请求 媒体播放信息错误
                if (playEntity.getPlayStates() == 5) {
                    onlineLoader.requestPreferredIp(playEntity);
                } else if (playEntity.getPlayStates() == 7) {
                    liveLoader.requestIpList(playEntity);
                } else {
                    // For other states a 104 produces an error event only when the view is not
                    // playing; while video is playing it is dropped.
                    if (playerView != null && !playerView.isPlaying()) {
                        postPlayerEvent(isPlayNext, msg);
                    }
                }
            } else if (code ==102){
                // Posted directly rather than through postPlayerEvent so the event carries 102
                // instead of 404; isPlayNext is always false here.
                EventBus.getDefault().post(new PlayerErrorEvent(msg,false,102));
            } else if (code == 205) {
                // 直播未开始回到播放界面
                if (getPlayerControl() != null) {
                    getPlayerControl().onSwitchToOnline();
                }
            } else {
                postPlayerEvent(isPlayNext, msg);
            }
        }
        
    };
    // 播放控制回调监听
    private ControlListener playerViewListener = new ControlListener() {
        // State 101 pauses and asks PlayerControl to replay. State 107 moves the entity one step
        // along 6 → 4 → 10: state 6 swaps the URL host for the backup host, state 4 switches to
        // the secured HLS IP URL. Example: three 107 events in a row go 6→4, then 4→10, then
        // nothing, since state 10 matches neither check.
        @Override
        public void onSeek(int state) {
            switch (state) {
                case 101:
                    // 播放暂停
                    if (getPlayerControl() != null) {
                        // The pause happens only when a PlayerControl exists; without one, state
                        // 101 does nothing.
                        playerView.pause();
                        getPlayerControl().onReplay();
                    }
                    break;
                case 107:
                    // 切换播放地址后重新播放
                    if (playEntity.getPlayStates() == 6) {
                        String playUrl = playEntity.getPlayUrl();
                        playEntity.setPlayUrl(UrlUtils.replaceHost(playUrl, UrlUtils.getBackupHost()));
                        playEntity.setPlayStates(4);
                        // The resume point is applied before onPlayable so the replay starts from
                        // it rather than from the beginning.
                        if (nextBeginTime != null && nextBeginTime.getNextBeginTime() > 0) {
                            setLastPosition(nextBeginTime.getNextBeginTime());
                        }
                        // Reuses the load callback so the replay takes the same UI-thread
                        // resume-and-play path as a fresh load.
                        playLoadListener.onPlayable(playEntity);
                        break;
                    }
                    if (playEntity.getPlayStates() == 4) {
                        String ipUrl = UrlUtils.toSecUrl(playEntity.getHlsIPUrl());
                        playEntity.setPlayUrl(ipUrl);
                        playEntity.setPlayStates(10);
                        if (nextBeginTime != null && nextBeginTime.getNextBeginTime() > 0) {
                            setLastPosition(nextBeginTime.getNextBeginTime());
                        }
                        playLoadListener.onPlayable(playEntity);
                    }
                    break;
                default:
                    break;
            }
        }
        // The local file is restored first, even with no PlayerControl; then PlayerSettings
        // decides between reporting completion and resuming the view.
        @Override
        public void onPlay() {
            finishLocalPlayback();
            if (getPlayerControl() != null) {
                if (PlayerSettings.getInstance().isPlayContinuation()) {
                    getPlayerControl().onPlayCompleted();
                } else {
                    resumePlayer();
                }
            }
        }
        
        // Forwards to onPlayStopped when a PlayerControl is set.
        @Override
        public void onStop() {
            if (getPlayerControl() != null) {
                getPlayerControl().onPlayStopped();
            }
        }
        
        // Forwards to onSwitchPlayer when a PlayerControl is set.
        @Override
        public void onBack() {
            if (getPlayerControl() != null) {
                getPlayerControl().onSwitchPlayer();
            }
            
        }
        
        // Passes the state value unchanged to onProgress.
        @Override
        public void onDefinitionChange(int state) {
            if (getPlayerControl() != null) {
                getPlayerControl().onProgress(state);
            }
        }
        
        // Takes the same path as the back key: a phone in landscape returns to portrait; otherwise
        // the activity finishes.
        @Override
        public void onPlayNext() {
            handleBack();
        }
        
        // Tablets ignore lock changes; on phones the lock follows isLock. The isTablet guard also
        // matters because orientationHelper is created only for phones.
        @Override
        public void onLockChange(boolean isLock) {
            if (isLock) {
                if (!isTablet()) {
                    orientationHelper.setOrientationLocked(true);
                }
            } else {
                if (!isTablet()) {
                    orientationHelper.setOrientationLocked(false);
                }
            }
        }
        
        @Override
        public void onReplay() {
            if (getPlayerControl() != null) {
                getPlayerControl().onReplay();
            }
        }
        
        // Forwards to onDecodeFailed when a PlayerControl is set.
        @Override
        public void onShowControls() {
            if (getPlayerControl() != null) {
                getPlayerControl().onDecodeFailed();
            }
        }
        @Override
        public void onVolumeChange(int volume) {
            // The play state is forwarded through progressListener.onPlayStateChanged. Nothing
            // happens when no listener is set.
            if(progressListener!=null){
                progressListener.onPlayStateChanged(volume);
            }
        }
    };
    /**
     * Holds a single listener; passing null turns off onVolumeChange forwarding.
     */
    public void setProgressListener(PlaybackProgressListener listener){
        this.progressListener = listener;
    }
    /**
     * Stores the reference; it is read only when a 107 address switch replays.
     */
    public void setNextBeginTime(NextBeginTimeEntity beginTime) {
        this.nextBeginTime = beginTime;
    }
    /**
     * 初始化数据（Activity启动时调用第一个方法,初始化的数据不要依赖Fragment的View）
     */
    protected abstract void initData();
    /**
     * Order matters: EventBus registration first, initData before any view lookup, then view
     * wiring, resetViews, subclass settings and listeners, layout sizing, and onPlayStarted last,
     * once the view is fully set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_class_player_activiry);
        // 首先注册EventBus监听信息
        EventBus.getDefault().register(this);
       
        initData();
        context = this;
        playerView = (DLPlayerView) findViewById(R.id.player_playview);
        // isLiveMode is queried after initData, so values the subclass prepares there are
        // available to it.
        playerView.setupPlayer(this, isLiveMode());
        bottomView = (FrameLayout) findViewById(R.id.player_bottomView);
        // 实现各个View
        initViews();
        // 播放标题View
        playerView.getPlayerViewCotroller().setTitleView(createTitleView());
        // 播放标题竖屏View
        playerView.getPlayerViewCotroller().setTitleDownView(createTitleDownView());
        // 播放开始View
        playerView.getPlayerViewCotroller().setStartView(createStartView());
        // 播放记录View
        playerView.setHistoryListener(createHistoryListener());
        // 播放错误监听
        playerView.setDlErrorLienser(errorListener);
        // Routes every control event from the view through playerViewListener into this class.
        playerView.setPlayerViewListenser(playerViewListener);
        // 控制显示标题等view不为播放状态
        playerView.getPlayerViewCotroller().resetViews();
        
        // 初始化播放工具
        initPlayerSettings();
        // 初始化播放监听
        initPlayerListeners();
        /**
         * 初始化播放翻转工具类
         */
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        // Phones give the player full width and a height from ScreenMetrics.getScaledWidth and
        // show the bottom panel; tablets let the player fill its parent and hide the panel. The
        // LayoutParams object is edited in place.
        if (!isTablet()) {
            // The only place the controller is obtained; every later use sits behind !isTablet().
            orientationHelper = OrientationController.getInstance(getApplicationContext());
            params.width = LayoutParams.MATCH_PARENT;
            params.height = ScreenMetrics.getScaledWidth(this);
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
        }
        // 播放开始
        if (getPlayerControl() != null) {
            getPlayerControl().onPlayStarted();
        }
    }
    
    /**
     * 设置播放路径（在线播放调用此方法,配合setLastPosition()使用）
     * 
     * @param url
     *            播放路径
     * @param name
     *            课程名
     */
    public void playVideo(String url, String name) {
        // Leaves playMode, videoPath and playEntity untouched; the entity arrives later through
        // onPlayable.
        HlsUrlRequest.request(url, name, playLoadListener);
    }
    /**
     * 播放本地离线视频
     */
    public void playLocalVideo(String downloadPath,String videoName) {
        // Marked as mode "2" before any check, so finishLocalPlayback treats videoPath as a
        // decoded file even if the checks below fail.
        playMode = "2";
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = downloadPath + File.separator + "videofile.mp4";
        } else {
            if (localLoader != null) {
                LocalDecoder.resetFile(videoPath);
            }
        }
        // TextUtils.isEmpty catches both null and "", and either one posts a 404 error event.
        if (!TextUtils.isEmpty(downloadPath)) {
            if (LocalFileChecker.hasLocalVideo(downloadPath)) {
                playEntity = new PlayerEntity();
                playEntity.setPlayTitle(videoName);
                // Recomputed here so videoPath always names the file in the folder being decoded,
                // even when it was set from an earlier folder.
                videoPath = downloadPath + File.separator + "videofile.mp4";
                Logger.info(logTag, "读取本地文件 filePath =decode= " + videoPath);
                localLoader = new LocalDecoder(this, playLoadListener);
                localLoader.decode(downloadPath, playEntity);
            } else {
                Logger.info(logTag, "读取本地文件失败 filePath =decode= " + downloadPath + File.separator + "videofile.mp4");
                EventBus.getDefault().post(new PlayerErrorEvent("读取本地文件失败，请删除重新下载", false,404));
            }
        } else {
            Logger.info(logTag, "decode 下载路径异常,请删除重新下载");
            EventBus.getDefault().post(new PlayerErrorEvent("下载路径异常，请删除重新下载", false,404));
        }
    }
    /**
     * Phones only. When OrientationController reports portrait, a requested LANDSCAPE becomes
     * REVERSE_LANDSCAPE and vice versa, both in full screen, while a requested PORTRAIT restores
     * the scaled layout. Otherwise any non-portrait request is set to LANDSCAPE in full screen.
     * Each switch updates the view controller, stopPlayback, setFullScreenState and the system UI
     * flags.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isTablet()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            if (orientationHelper.isPortrait()) {
                // 竖屏
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.MATCH_PARENT;
                    playerView.getPlayerViewCotroller().setFullScreen(true);
                    playerView.stopPlayback(true);
                    setFullScreenState(true);
                    enterFullScreenMode();
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.MATCH_PARENT;
                    playerView.getPlayerViewCotroller().setFullScreen(true);
                    playerView.stopPlayback(true);
                    setFullScreenState(true);
                    enterFullScreenMode();
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = ScreenMetrics.getScaledWidth(this);
                    playerView.setLayoutParams(params);
                    bottomView.setVisibility(View.VISIBLE);
                    playerView.getPlayerViewCotroller().setFullScreen(false);
                    playerView.stopPlayback(false);
                    setFullScreenState(false);
                    exitFullScreenMode();
                }
            } else {
                // 横屏
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    params.width = LayoutParams.MATCH_PARENT;
                    params.height = LayoutParams.MATCH_PARENT;
                    playerView.getPlayerViewCotroller().setFullScreen(true);
                    playerView.stopPlayback(true);
                    setFullScreenState(true);
                    enterFullScreenMode();
                }
            }
        }
    }
    
    /**
     * Returns 0 once the view is gone, for example after onDestroy.
     */
    public int getDuration() {
        int time = 0;
        if(playerView != null){
            time= playerView.getPlayDuration();
        }
        return time;
    }
    /**
     * The wake lock is taken on every resume and released in onPause, so the screen stays on only
     * while the activity is in front; onResumeExtra runs last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTablet()) {
            orientationHelper.start(this);
        }
        acquireScreenWakeLock();
        onResumeExtra();
    }
    
    /**
     * Orientation tracking is not stopped here; only onDestroy stops it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        releaseScreenWakeLock();
    }
    /**
     * 设置视频的上次观看位置
     * 
     */
    public void setLastPosition(int lastPosition) {
        // Ignored when the view is null; otherwise forwarded for the next playback to use.
        if ( playerView != null) {
            playerView.setLastPosition(lastPosition);
        }
    }
    /*
     * 播放网络视频
     */
    public void playOnlineVideo(String mobileUrl,String videoName) {
        // 初始化混合模式,获取直播信息类
        onlineLoader = new PreferredIpRequester(serverHost, playLoadListener);
        // 初始化直播信息类
        liveLoader = new IpFallbackRequester(this, playLoadListener);
        
        // Builds new requesters on each call, converts the URL with UrlUtils.toMobileUrl, and
        // marks the entity state 5; a later onError code 104 uses that state to choose the
        // preferred-IP request.
        mobileUrl = UrlUtils.toMobileUrl(mobileUrl, null);
        playEntity = new PlayerEntity();
        playEntity.setPlayUrl(mobileUrl);
        playEntity.setPlayTitle(videoName);
        playEntity.setPlayStates(5);
        playInfoLoader = new EncodeProxy(proxyAddress);
        playInfoLoader.play(playEntity, playLoadListener);
    }
    
    /**
     * 播放加密的本地视频
     * 
     * @param filePath
     *            本地路径
     * @param videoName
     *            课程名称
     */
    public void playProxyVideo(String filePath,String videoName) {
        // Mode "1" is set before the existence check; a missing file posts a 404 event through
        // postPlayerEvent and nothing plays.
        playMode = "1";
        String filepath = filePath + File.separator + "videofile.mp4";
        File file = new File(filepath);
        // The device uid is the second argument to every LocalVideoManager.encodeFile call in this
        // class.
        String uid =DeviceInfoHelper.getUid(this);
        Logger.info(logTag, "读取本地文件 filePath =proxy= " + filepath);
        if (!file.exists()) {
            postPlayerEvent(false, "视频文件可能被清理软件误删除，请到【我的学习】-【课程下载】删除后重新下载");
            Logger.info(logTag, "读取本地文件失败 filePath =proxy= " + filepath);
        } else {
            // With an empty videoPath the new file itself goes through encodeFile; otherwise the
            // previously used file does. In both cases videoPath ends up naming the new file.
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = filepath;
                LocalVideoManager.encodeFile(videoPath, uid);
                videoPath = filepath;
            } else {
                LocalVideoManager.encodeFile(videoPath, uid);
                videoPath = filepath;
            }
            // The entity gets state 1, the local flag and the folder path, not the file path, as
            // its URL; LocalVideoManager reports back through playLoadListener.
            downloadLoader = new LocalVideoManager(proxyAddress, filePath, this);
            playEntity = new PlayerEntity();
            playEntity.setPlayStates(1);
            playEntity.setPlayTitle(videoName);
            playEntity.setLocal(true);
            playEntity.setPlayUrl(filePath);
            downloadLoader.playEntity(playEntity, playLoadListener);
        }
    }
    
    /**
     * 处理返回键的回调
     */
    private void handleBack() {
        // Tablets and portrait phones finish. A phone in landscape only leaves full screen: it
        // restores the scaled layout, clears the full-screen state and toggles orientation, so a
        // second back press is needed to exit.
        if (!isTablet()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            if (orientationHelper.isPortrait()) {
                finish();
            } else {
                params.width = LayoutParams.MATCH_PARENT;
                params.height = ScreenMetrics.getScaledWidth(this);
                playerView.setLayoutParams(params);
                bottomView.setVisibility(View.VISIBLE);
                playerView.getPlayerViewCotroller().setFullScreen(false);
                setFullScreenState(false);
                orientationHelper.toggleOrientation();
            }
        } else {
            finish();
        }
    }
    /**
     * BACK and HEADSETHOOK return true, which consumes them, so the system never handles back
     * itself. HEADSETHOOK calls resumePlayer while playing and start otherwise.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (playerView.isPlaying()) {
                    resumePlayer();
                } else {
                    playerView.start();
                }
                break;
            
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
        
    }

    /**
     * Called in onCreate after the player view and bottom panel are found and before the title and
     * start views are requested.
     */
    protected abstract void initViews();
    /**
     * Called after resetViews, before initPlayerListeners.
     */
    protected abstract void initPlayerSettings();
    protected abstract void initPlayerListeners();
    /**
     * Read once in onCreate for setupPlayer.
     */
    protected abstract boolean isLiveMode();
    /**
     * Steps run in order inside one try block, so an exception at any step skips every later step,
     * including the EventBus unregister; super.onDestroy still runs because it is outside the
     * block.
     */
    @Override
    protected void onDestroy() {
        try {
            playerView.pause();
            playerView.release();
            if (!isTablet()) {
                orientationHelper.stop();
            }
            if (playInfoLoader!=null) {
                playInfoLoader.stop();
                playInfoLoader = null;
            }
            if(downloadLoader!=null){
                downloadLoader.resetEncoder();
                downloadLoader = null;
            }
            finishLocalPlayback();
            releaseResources();
            // Nulling the view turns onPlayable, setLastPosition, getDuration, setPlayerSource,
            // pausePlayer and resumePlayer into no-ops afterwards.
            playerView = null;
            bottomView = null;
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Runs after the local file is restored and before the view fields are cleared.
     */
    protected abstract void releaseResources();
    /**
     * Called both when playback completes (onPlay) and in onDestroy, so the same restore step can
     * run twice for one file.
     */
    private void finishLocalPlayback() {
        if ("1".equals(playMode)) {
            String uid = DeviceInfoHelper.getUid(this);
            LocalVideoManager.encodeFile(videoPath, uid);
        } else if ("2".equals(playMode)) {
            LocalDecoder.resetFile(videoPath);
        }
    }
    /**
     * Runs at the end of every onResume, after the wake lock is acquired.
     */
    protected abstract void onResumeExtra();
    /**
     * Called on every full-screen entry and exit from onConfigurationChanged and handleBack.
     */
    protected abstract void setFullScreenState(boolean fullScreen);
    /**
     * Must give the same answer for the activity's whole life: orientationHelper exists only if it
     * returned false in onCreate.
     */
    protected abstract boolean isTablet();
    protected abstract DLPlayerTitleView createTitleView();
    protected abstract DLPlayerTitleDown createTitleDownView();
    protected abstract DLStartView createStartView();
    protected abstract RecordListener createHistoryListener();
    /**
     * May return null; every call site in this class checks for null first.
     */
    protected abstract PlayerControl getPlayerControl();

    /**
     * Delegates to playerView.onResume with no null check, so it cannot be used after onDestroy.
     */
    protected void stopPlayer() {
        playerView.onResume();
    }
    
    /**
     * Posts to the UI thread, so it can be called from any thread.
     */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PlayerToast(DLClassPlayerActivity.this).show(msg);
            }
        });
    }
    // 发送播放错误事件
    protected void postPlayerEvent(boolean isPlayNext, String msg) {
        // Every event sent through this method carries code 404.
        EventBus.getDefault().post(new PlayerErrorEvent(msg, isPlayNext,404));
    }
    
    // 关闭屏幕常亮
    private void releaseScreenWakeLock() {
        // Does nothing when no lock is held.
        Logger.debug("", "屏幕唤醒关闭");
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
    
    /**
     * 获取屏幕的唤醒锁
     */
    private void acquireScreenWakeLock() {
        // Any lock already held is released first, so repeated resumes never stack locks; the new
        // lock keeps the screen bright, is tagged with the class name and has no timeout.
        Logger.debug("", "屏幕唤醒打开");
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                this.getLocalClassName());
        wakeLock.acquire();
        
    }
    // ==================多播放工具类===========================
    
    /**
     * 设置当前要播放的课程
     */
    public void setPlayerSource(String timeLoginHttpUrl, String vu, boolean isPlay) {
        // Forwards to recordHistory; ignored when the view is null.
        if (playerView!=null) {
            playerView.recordHistory(timeLoginHttpUrl, vu, isPlay);
        }
    }

    /**
     * 跳至指定时间开始播放
     */
    public void seekTo(int position) {
        // No null check, unlike the neighbouring player methods.
        playerView.seekTo(position);
    }

    public void pausePlayer() {
        // Calls the view's start method, the same call HEADSETHOOK makes when the view is not
        // playing.
        if (playerView != null) {
            playerView.start();
        }
    }

    public void resumePlayer() {
        // Used by onPlay when continuation is off and by HEADSETHOOK while playing.
        if (playerView != null) {
            playerView.resume();
        }
    }
    
    /**
     * 隐藏底部的导航条
     */
    private void enterFullScreenMode() {
        // Sticky immersive mode hides the navigation bar; exceptions are swallowed so a failure
        // here does not interrupt the orientation switch.
        try {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
        }
    }
    
    /**
     * 显示底部的导航条
     */
    private void exitFullScreenMode() {
        // Keeps the layout flags but drops HIDE_NAVIGATION, so the navigation bar shows again
        // without the content being resized.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
        }
    }
}
