/*
 * Service base that owns one PlayerController, decides whether a track may start on the current
 * network, and reports player events as dlmusic broadcasts. play checks the entity's play state
 * and connectivity, then startPlayback passes the URL to the controller. playbackCallback turns
 * controller events into broadcasts and retries error 107 by rewriting the entity's URL and state.
 * dataListener forwards history and resume times to subclass hooks. MusicControllerReciver takes
 * control broadcasts and calls back into the service; subclasses supply persistence, next and
 * previous, and the screen-off, release and notification hooks.
 */
package com.obdera.musicplayer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.b.config.AppContext;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.musicplayer.control.MusicPlayerController;
import com.obdera.musicplayer.control.PlayerController;
import com.obdera.musicplayer.entity.DLMusicPaperEntity;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.player.entity.PlayerPositionEntity;
import com.obdera.player.helper.UrlUtils;
import com.obdera.player.listeners.PlayerUiListener;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.settings.PlayerSettings;

/**
 * 先启动播放后台服务，如后台有此服务就可以直接控制，发广播就直接控制播放
 * 
 */
public abstract class DLMusicPlayerService extends Service {
    /**
     * Private and set only by the 4g_once control broadcast. Once set, play and
     * checkNetworkWarning proceed on a non-Wi-Fi network with a 202 notice instead of the 105
     * prompt.
     */
    private boolean allowMobileData = false;
    /**
     * The entity last passed to play. onPlayError changes its URL and state for retries, and
     * onPrepared sends it in the prepared broadcast.
     */
    private PlayerEntity currentEntity;

    protected PlayerController player;
    // 续播
    private NextBeginTimeEntity nextBeginTime;
    /**
     * Position to seek to once the next source is prepared. onPrepared applies it only when
     * positive, then resets it to 0 so it is used once.
     */
    private int seekPosition;

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    /**
     * 建立播放器并把播放回调和记录回调交给它
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is created once per service instance and given both callbacks, so all its
        // events flow through playbackCallback and dataListener.
        if (player == null) {
            player = new MusicPlayerController(this, playbackCallback, dataListener);
        }
    }

    /**
     * 进行播放
     * 
     * @param entity
     *            播放实体
     */
    protected void play(PlayerEntity entity) {
        // Stored first, so the error path and onPrepared see this entity even when playback does
        // not start.
        currentEntity = entity;
        // 离线播放不检测网络
        if (1 == entity.getPlayStates()
                || 2 == entity.getPlayStates()) {
            startPlayback(entity);
            return;
        } else {
            // With Wi-Fi the track plays directly. With no connection a 404 error stops the player
            // and pauses listeners. On other networks the outcome depends on the isDetect4G
            // setting and allowMobileData.
            if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                if (NetworkUtil.isWifi(AppContext.getContext())) {
                    startPlayback(entity);
                } else {
                    // With isDetect4G off and no one-time consent, a 105 error is broadcast
                    // together with a pause, the player is not stopped and playback does not
                    // start. With consent, or with isDetect4G on, a 202 notice is sent and
                    // playback starts.
                    if (!PlayerSettings.getInstance().isDetect4G()) {
                        if (!allowMobileData) {
                            sendError(
                                    105,
                                    "正在使用非wifi网络播放，播放将产生流量",
                                    false, true);
                        } else {
                            // 单次点击确定进行播放
                            sendError(
                                    202,
                                    "正在使用非wifi网络播放，播放将产生流量", false,
                                    false);
                            startPlayback(entity);
                        }
                    } else {// 不用弹框，提醒一下
                        sendError(202,
                                "正在使用非wifi网络播放，播放将产生流量", false,
                                false);
                        startPlayback(entity);
                    }
                }
            } else {
                sendError(404, "请连接网络", true, true);
            }
        }
    }

    private void startPlayback(PlayerEntity entity) {
        // An empty URL goes through the controller's own error path and ends as a 404 error
        // broadcast that pauses listeners and stops the player.
        if (!TextUtils.isEmpty(entity.getPlayUrl())) {
            player.play(this, entity.getPlayStates(), entity.getPlayUrl());
        } else {
            playbackCallback.onPlayError(404, "播放地址为空，播放失败");
        }
    }

    /**
     * 检测流量
     */
    private void checkNetworkWarning() {
        // Runs on controller error 105. Unlike play it checks only for some connection, not for
        // Wi-Fi. With isDetect4G off and no consent, it pauses playback and sends a 105 error that
        // also stops the player.
        if (null != currentEntity) {
            // 离线播放不检测网络
            if (1 == currentEntity.getPlayStates()
                    || 2 == currentEntity.getPlayStates()) {
                Logger.log("music", "离线播放");
                return;
            } else {
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    if (!PlayerSettings.getInstance().isDetect4G()) {
                        if (!allowMobileData) {
                            pause();
                            sendError(105,
                                    "正在使用非wifi网络播放，播放将产生流量", true,
                                    true);
                        } else {
                            sendError(202,
                                    "正在使用非wifi网络播放，播放将产生流量", false,
                                    false);
                        }
                    } else {
                        sendError(202,
                                "正在使用非wifi网络播放，播放将产生流量", false,
                                false);
                    }
                }
            }
        }
    }

    /**
     * When isStophandler is set, a pause broadcast goes out first; when isStopPlayer is set, the
     * controller is stopped next. The error broadcast comes last and carries the code and msg
     * extras that DLMusicReciver reads.
     */
    private void sendError(int code, String msg, boolean isStopPlayer,
            boolean isStophandler) {
        Intent intent = new Intent();
        if (isStophandler) {
            sendPauseBroadcast();
        }
        if (null != player && isStopPlayer) {
            player.stop();
        }
        intent.putExtra("code", code);
        intent.putExtra("msg", msg);
        intent.setAction("dlmusic.action_media_error");
        sendBroadcast(intent);
    }

    protected void pause() {
        // The pause broadcast is sent only when something was actually playing.
        if (null != player && player.isPlaying()) {
            player.pause();
            sendPauseBroadcast();
        }
    }

    private void sendPauseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("dlmusic.action_media_ispause");
        sendBroadcast(intent);
    }

    private void resume() {
        // Does not check for a paused state: whenever a controller exists it resumes and sends the
        // play broadcast.
        if (null != player) {
            player.resume();
            sendPlayBroadcast();
        }
    }

    private void sendPlayBroadcast() {
        Intent intent = new Intent();
        intent.setAction("dlmusic.action_media_isplay");
        sendBroadcast(intent);
    }

    protected boolean isPlaying() {
        return null != player ? player.isPlaying() : false;
    }

    private int getCurrentPosition() {
        return null != player ? player.getCurrentPosition() : 0;

    }

    protected int getDuration() {
        return null != player ? player.getDuration() : 0;
    }

    private void seekBackward() {
        // Steps back 15 position units. A result below 0 is ignored rather than clamped, so at
        // position 10 nothing happens.
        int cposLeft = getCurrentPosition() - 15;
        if (cposLeft >= 0) {
            if (null != player) {
                // 通知新的播放位置
                sendNewPosition(cposLeft);
                player.seekTo(cposLeft);
            }
        }
    }

    /**
     * Sent before seekTo, so listeners learn the target position at once; DLMusicReciver delivers
     * it through onNewPosition.
     */
    private void sendNewPosition(int newPositon) {
        Intent intent = new Intent("dlmusic.action_new_position");
        intent.putExtra("data", newPositon);
        sendBroadcast(intent);
    }

    private void seekForward() {
        int cposintRight = getCurrentPosition() + 15;
        // A forward seek that would pass the duration is skipped: at position 95 of a duration of
        // 100 the target is 110, and no seek happens.
        if (cposintRight <= getDuration()) {
            if (null != player) {
                // 通知新的播放位置
                sendNewPosition(cposintRight);
                player.seekTo(cposintRight);
            }
        }
    }

    /**
     * 必须操作
     * 
     * 保存历史记录
     * 
     * @param entity
     */
    protected abstract void onHistory(HistoryEntity entity);

    /**
     * 必须操作
     * 
     * 保存下次开始续播时间
     * 
     * @param nextBeginTime
     */
    protected abstract void onNextBeginTime(NextBeginTimeEntity nextBeginTime);

    protected abstract void playPrevious();

    protected abstract void playNext();

    protected abstract void onScreenOff();

    protected abstract void onRealise();
    
    protected abstract void onNotifyOpen();

    protected PlayerUiListener playbackCallback = new PlayerUiListener() {

        @Override
        public void onBufferingProgress(String buffer) {
        }

        @Override
        public void onPositionUpdate(PlayerPositionEntity position) {
            // Updates at position 0 are not broadcast.
            if (0 == position.position){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", position);
            intent.setAction("dlmusic.action_media_updata");
            sendBroadcast(intent);
        }

        @Override
        public void onPlayStart() {
            sendPlayBroadcast();
        }

        @Override
        public void onPlayPause() {
            sendPauseBroadcast();
        }

        @Override
        public void onCompletion() {
            // With continuous play enabled the subclass's playNext runs; otherwise only a pause
            // broadcast is sent.
            if (PlayerSettings.getInstance().isPlayContinuation()) {
                playNext();
            } else {
                onPlayPause();
            }
        }

        @Override
        public void onPlayError(int code, String msg) {
            // Error 107 retries in stages. State 6 swaps the URL host for UrlUtils.getHost() and
            // moves to state 4. State 4 switches to the converted HLS IP URL and moves to state
            // 10. Any other state reports the error. Each retry resumes from the last positive
            // saved resume time and goes back through play, so the network checks run again.
            if (code == 107) {
                if (currentEntity.getPlayStates() == 6) {
                    String url = currentEntity.getPlayUrl();
                    String joinUrl = UrlUtils.replaceHost(url, UrlUtils.getHost());
                    currentEntity.setPlayUrl(joinUrl);
                    currentEntity
                            .setPlayStates(4);
                    if (nextBeginTime != null) {
                        if (nextBeginTime.getNextBeginTime() > 0) {
                            setSeekPosition(nextBeginTime.getNextBeginTime());
                        }
                    }
                    play(currentEntity);
                } else if (currentEntity.getPlayStates() == 4) {
                    String hlsIPUrl = currentEntity.getHlsIPUrl();
                    String url = UrlUtils.toSecUrl(hlsIPUrl);
                    currentEntity.setPlayUrl(url);
                    currentEntity
                            .setPlayStates(10);
                    if (nextBeginTime != null) {
                        if (nextBeginTime.getNextBeginTime() > 0) {
                            setSeekPosition(nextBeginTime.getNextBeginTime());
                        }
                    }
                    play(currentEntity);
                } else {
                    sendError(code, msg, false, true);
                }
            } else if (105 == code) {
                // 移动网络检测
                checkNetworkWarning();
            } else if (106 != code) {
                // Code 106 produces nothing. Codes 203 and 204 broadcast the error without pausing
                // or stopping. Any other code pauses listeners and stops the player.
                if (203 == code
                        || 204 == code) {
                    sendError(code, msg, false, false);
                    Logger.log("music", "第一讲或者最后一讲");
                } else {
                    sendError(code, msg, true, true);
                }
            }
        }

        @Override
        public void onBuffering() {
            // Buffering is reported as the loading action, which DLMusicReciver maps to onLoading.
            Intent intent = new Intent();
            intent.setAction("dlmusic.action_media_loading");
            sendBroadcast(intent);
        }

        @Override
        public void onProgressSave() {
        }

        @Override
        public void onPrepared() {
            // A pending resume position is applied before the duration is read and then cleared,
            // so later prepares start from the beginning.
            if (seekPosition > 0) {
                player.seekTo(seekPosition);
                seekPosition = 0;
            }
            int duration = player.getDuration();
            DLMusicPaperEntity entity =
                    new DLMusicPaperEntity();
            entity.setDuration(duration);

            entity.setPlayTag("");

            entity.setEntity(currentEntity);
            Intent intent = new Intent();
            intent.setAction("dlmusic.action_media_paper");
            // The prepared broadcast carries the duration and the current entity; both
            // DLMusicReciver and DLNotificationReciver act on it.
            intent.putExtra("data",entity);
            sendBroadcast(intent);
        }

    };

    /**
     * Forwards record events to the abstract hooks. The resume time is also kept here so the 107
     * retry path can seek back to it.
     */
    private RecordListener dataListener = new RecordListener() {
        @Override
        public void saveHistory(HistoryEntity entity) {
            DLMusicPlayerService.this.onHistory(entity);
        }

        @Override
        public void saveNextBeginTime(NextBeginTimeEntity nextBeginTimeEntity) {
            nextBeginTime = nextBeginTimeEntity;
            DLMusicPlayerService.this.onNextBeginTime(nextBeginTimeEntity);
        }
    };

    /**
     * 接收播放控制广播
     */
    public class MusicControllerReciver extends BroadcastReceiver {

        /**
         * The receiver is an inner class bound to its enclosing service, so it can only be created
         * from a service instance.
         */
        DLMusicPlayerService service = DLMusicPlayerService.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    // A single play action toggles: it pauses when playing and resumes otherwise.
                    case "dlmusic.action_media_play":
                        if (service.isPlaying()) {
                            service.pause();
                            break;
                        }
                        service.resume();
                        break;
                    case "dlmusic.action_media_seek":
                        // A missing data extra seeks to 0; negative positions are ignored, and
                        // this path sends no new-position broadcast.
                        int pos = intent.getIntExtra("data", 0);
                        if (null == service.player){
                            break;
                        }
                        if (pos >= 0) {
                            service.player.seekTo(pos);
                        }
                        break;
                    case "dlmusic.action_media_previous":
                        service.playPrevious();
                        break;
                    case "dlmusic.action_media_next":
                        Log.d("music", "下一讲");
                        service.playNext();
                        break;
                    case "dlmusic.action_media_seekleft":
                        service.seekBackward();
                        break;
                    case "dlmusic.action_media_seekright":
                        service.seekForward();
                        break;
                    // Screen-off reaches the subclass only while playing, and only if the receiver
                    // is also registered for this system action.
                    case Intent.ACTION_SCREEN_OFF:
                        if (service.isPlaying()) {
                            service.onScreenOff();
                        }
                        break;
                    case "dlmusic.action_media_realise":
                        // Release runs the subclass hook, then pause (with its broadcast if
                        // playing), then releases the controller; the player field stays assigned.
                        if (service.player != null) {
                            service.onRealise();
                            service.pause();
                            service.player.release();
                        }
                        break;
                    case "dlmusic.action_media_notify_open":
                        service.onNotifyOpen();
                        break;
                    case "dlmusic.action_media_4g_always":
                        // Permanent consent sets isDetect4G. The -38 error, with an empty message,
                        // then pauses listeners and stops the player.
                        PlayerSettings.getInstance().setDetect4G(true);
                        service.sendError(-38, "",
                                true, true);
                        break;
                    case "dlmusic.action_media_4g_once":
                        // One-time consent sets the flag only on this service instance; it is not
                        // saved and is never cleared in this class.
                        service.allowMobileData = true;
                        service.sendError(-38, "",
                                true, true);
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
