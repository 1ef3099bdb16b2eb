/*
 * Plays the audio track of one lecture on top of DLMusicPlayerService and keeps a foreground
 * notification with previous, play/pause and next. start() passes the course and lecture in an
 * intent. onStartCommand resets the lecture history when the course changes, then calls playVideo.
 * playVideo pushes the current lecture onto the played stack, resumes at the saved position and
 * refreshes the notification. The overridden hooks onHistory and onNextBeginTime save progress
 * through PlayerRecordUtil. The notification's buttons send broadcasts that the receiver
 * registered in onCreate listens for.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obdera.musicplayer.entity.DLMusicPaperEntity;
import com.obdera.musicplayer.listener.NotificationCallback;
import com.obdera.musicplayer.reciver.DLNotificationReciver;
import com.obdera.musicplayer.service.DLMusicPlayerService;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.entity.PlayerEntity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoHistoryDao;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程音频播放服务：播放一讲的音频（audiourl），通知栏可暂停/继续、上一讲、下一讲，
 * 播完按连续播放设置接下一讲。观看记录与续播位置和视频播放一样保存。
 * 启动：{@link #start(Context, Cware, VideoBean)}；广播 dlmusic.action_media_* 控制播放。
 */
public class CourseAudioService extends DLMusicPlayerService {
    /**
     * The notification id is fixed, so each showNotification replaces the same notification.
     */
    private static final String CHANNEL_ID = "course_audio";
    private static final int NOTIFICATION_ID = 3650;

    private Cware cware;
    private VideoBean video;
    /**
     * Stack of lectures played before the current one, newest last. playPrevious pops from it, and
     * it is cleared when another course starts.
     */
    private List<VideoBean> played = new ArrayList<>();
    /**
     * Follows the isplay and ispause broadcasts, and picks the notification's text and its
     * play/pause button.
     */
    private boolean playing = false;
    private MusicControllerReciver controllerReceiver;
    private DLNotificationReciver notificationReceiver;

    public static void start(Context context, Cware cware, VideoBean video) {
        Intent intent = new Intent(context, CourseAudioService.class);
        intent.putExtra("cware", cware);
        intent.putExtra("video", video);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Listens for the media-control actions, screen-off, release, notify-open and the two 4G
        // choices. The notification's content tap and three buttons broadcast four of these
        // actions.
        controllerReceiver = new MusicControllerReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dlmusic.action_media_play");
        filter.addAction("dlmusic.action_media_seek");
        filter.addAction("dlmusic.action_media_previous");
        filter.addAction("dlmusic.action_media_next");
        filter.addAction("dlmusic.action_media_seekleft");
        filter.addAction("dlmusic.action_media_seekright");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("dlmusic.action_media_realise");
        filter.addAction("dlmusic.action_media_notify_open");
        filter.addAction("dlmusic.action_media_4g_always");
        filter.addAction("dlmusic.action_media_4g_once");
        registerReceiver(controllerReceiver, filter);

        // A second receiver follows the player's state broadcasts and keeps playing and the
        // notification in step.
        notificationReceiver = new DLNotificationReciver(new NotificationCallback() {
            @Override
            public void onPause() {
                playing = false;
                showNotification();
            }

            @Override
            public void onPlay() {
                playing = true;
                showNotification();
            }

            @Override
            public void onPaper(DLMusicPaperEntity data) {
                showNotification();
            }
        });
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("dlmusic.action_media_isplay");
        stateFilter.addAction("dlmusic.action_media_ispause");
        stateFilter.addAction("dlmusic.action_media_paper");
        registerReceiver(notificationReceiver, stateFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without a video extra changes nothing.
        if (intent != null && intent.getSerializableExtra("video") != null) {
            Cware newCware = (Cware) intent.getSerializableExtra("cware");
            // Course ids are compared as strings through String.valueOf. A different or missing
            // course clears the stack and the current lecture, so playPrevious cannot go back into
            // another course.
            if (cware == null || newCware == null
                    || !String.valueOf(cware.getCwareID()).equals(String.valueOf(newCware.getCwareID()))) {
                played.clear();
                // Cleared so that the next playVideo does not push the old course's lecture onto
                // the stack.
                video = null;
            }
            // Replaced even when null, in which case playVideo returns without playing.
            cware = newCware;
            playVideo((VideoBean) intent.getSerializableExtra("video"));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void playVideo(VideoBean bean) {
        if (bean == null || cware == null) {
            return;
        }
        // The lecture being left goes onto the stack. playPrevious nulls video first, so going
        // back does not push the current lecture.
        if (video != null) {
            played.add(video);
        }
        video = bean;
        PlayerEntity entity = new PlayerEntity();
        entity.setPlayTitle(bean.getVideoName());
        // The audio URL is used as both the play URL and the HLS URL.
        entity.setPlayUrl(bean.getAudioUrl());
        entity.setHlsIPUrl(bean.getAudioUrl());
        entity.setPlayStates(6);
        // Resumes from the next-begin time saved for this lecture in this course.
        setSeekPosition(VideoHistoryDao.getNextBeginTime(cware.getCwareID(), bean.getVideoID()));
        play(entity);
        showNotification();
    }

    @Override
    protected void onHistory(HistoryEntity entity) {
        // Records are saved only while both a course and a lecture are set, with the site id taken
        // from the session.
        if (cware != null && video != null) {
            PlayerRecordUtil.saveRecord(cware.getCwareID(), video.getVideoID(), entity, SessionStore.getRegionSiteId());
        }
    }

    @Override
    protected void onNextBeginTime(NextBeginTimeEntity nextBeginTime) {
        // Saved only for a logged-in user, and only when the position is within the lecture's
        // length. For example, a length of 1800 accepts 1800 but not 1801.
        if (SessionStore.isLoggedIn() && cware != null && video != null
                && nextBeginTime.getNextBeginTime() <= video.getLength()) {
            PlayerRecordUtil.recordLastPosition(nextBeginTime, cware, video, cware.getEduSubjectID());
        }
    }

    @Override
    protected void playPrevious() {
        // With an empty stack, the playback callback receives error 203 and nothing changes.
        if (played.isEmpty()) {
            playbackCallback.onPlayError(203, "已经是第一讲");
            return;
        }
        // Pops the newest lecture. video is nulled so the lecture being left is not pushed back
        // onto the stack.
        VideoBean previous = played.remove(played.size() - 1);
        video = null;
        playVideo(previous);
    }

    @Override
    protected void playNext() {
        // Asks the chapter cache for the lecture after the current order in this course. Without a
        // current lecture or course there is no next one.
        VideoBean next = video == null || cware == null ? null
                : VideoChapterDao.getNextVideo(cware.getCwID(), cware.getCwareID(), video.getVideoOrder(), 0);
        // A next lecture without an audio URL ends the sequence just like the last lecture,
        // reporting 204.
        if (next == null || TextUtils.isEmpty(next.getAudioUrl())) {
            playbackCallback.onPlayError(204, "已经是最后一讲");
            return;
        }
        playVideo(next);
    }

    @Override
    protected void onScreenOff() {
        showNotification();
    }

    @Override
    protected void onRealise() {
        // Removes the notification along with the foreground state, then ends the service.
        stopForeground(true);
        stopSelf();
    }

    @Override
    protected void onNotifyOpen() {
        if (cware != null && video != null) {
            // Pauses the audio before opening the video player at the saved position, so the audio
            // does not keep playing behind it.
            pause();
            PlayerNavigator.startPlayerWithPosition(this, cware, video.getVideoID(),
                    VideoHistoryDao.getNextBeginTime(cware.getCwareID(), video.getVideoID()));
        }
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered in onCreate and are unregistered here so they do not
        // outlive the service.
        unregisterReceiver(controllerReceiver);
        unregisterReceiver(notificationReceiver);
        // Releases the base service's player only when one exists, before the base cleanup runs.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and creating an existing channel id again does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "课程音频",
                    NotificationManager.IMPORTANCE_LOW));
        }
        // The content tap and the three buttons broadcast the notify-open, previous, play and next
        // actions, which the controller receiver is registered for.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(video != null ? video.getVideoName() : "")
                .setContentText(playing ? "正在播放" : "已暂停")
                .setContentIntent(action("dlmusic.action_media_notify_open", 0))
                .addAction(android.R.drawable.ic_media_previous, "上一讲", action("dlmusic.action_media_previous", 1))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "暂停" : "播放", action("dlmusic.action_media_play", 2))
                .addAction(android.R.drawable.ic_media_next, "下一讲", action("dlmusic.action_media_next", 3));
        // Called on every refresh. The fixed id updates the one notification instead of adding new
        // ones.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    private PendingIntent action(String action, int requestCode) {
        Intent intent = new Intent(action);
        // Restricting the broadcast to this app's package keeps other apps' receivers from getting
        // it.
        intent.setPackage(getPackageName());
        // Recent Android releases require a mutability flag. FLAG_UPDATE_CURRENT reuses the
        // existing PendingIntent for the same action and request code.
        return PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
