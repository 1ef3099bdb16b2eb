/*
 * Plays on-demand course videos with a synced text paper, built on the class player base activity
 * and its callbacks. initData copies the courseware, a one-shot resume time and the download flag
 * from the intent into fields and the shared PlayerState singleton. playOnline, also an EventBus
 * subscriber, calls loadVideo to set the seek position, fetch checkpoint tests, rebuild the paper
 * and post chapter sync, then picks proxy, local-decode or HLS playback. Each onProgress tick
 * counts study time, triggers face checks, syncs the paper, shows the next-video hint and opens
 * checkpoint quizzes, whose results return through onActivityResult. The study counter is reloaded
 * per day in onResume and saved in onPause.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.PaperListener;
import com.obdera.classplayer.player.activity.DLClassPlayerActivity;
import com.obdera.classplayer.player.listener.PlaybackProgressListener;
import com.obdera.classplayer.player.listener.PlayerControl;
import com.obdera.classplayer.player.local.LocalDecoder;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.config.host.HostConfig;
import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;
import com.obdera.player.listeners.RecordListener;
import com.obdera.player.playerui.DLPlayerTitleDown;
import com.obdera.player.playerui.DLPlayerTitleView;
import com.obdera.player.playerui.DLStartView;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.player.util.PlayerUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoHistoryDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoPointTestDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoTimeDao;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerSettingBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoTimeBean;
import com.obdera.zikao365.gcpj.player.model.params.CommonParamsBuilder;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.DateFormatter;
import com.obdera.zikao365.gcpj.player.playback.FontSizeController;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.playback.PlayerQuesLoader;
import com.obdera.zikao365.gcpj.player.playback.PlayerRecordUtil;
import com.obdera.zikao365.gcpj.player.playback.QuesLoaderHolder;
import com.obdera.zikao365.gcpj.player.playback.QuesParamsBuilder;
import com.obdera.zikao365.gcpj.player.playback.VideoChapterUtil;
import com.obdera.zikao365.gcpj.player.playback.VideoRepairHelper;
import com.obdera.zikao365.gcpj.player.view.widget.PlayerBottomTitleView;
import com.obdera.zikao365.gcpj.player.view.widget.PlayerChapterView;
import com.obdera.zikao365.gcpj.player.view.widget.PlayerStartView;
import com.obdera.zikao365.gcpj.player.view.widget.PlayerTopTitleView;
import com.obdera.zikao365.gcpj.questionbank.view.impl.DoQuestionLauncher;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.view.widget.StudyExitDialog;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能: 点播播放器(带电子书)
 */
public class CoursePlayerActivity extends DLClassPlayerActivity implements PlaybackProgressListener {

    /**
     * Log tag used by playLocalOrNet to report whether a download plays by proxy or by local
     * decode.
     */
    private static final String TAG = CoursePlayerActivity.class.getSimpleName();

    /**
     * Courseware from the intent's cware extra. Its IDs key every DAO lookup, record save and URL
     * built below, so it must be set before any of them runs.
     */
    private Cware cware;
    private VideoBean videoBean;
    /**
     * Resume time from the intent. seekToLastPosition uses it for the first video only, then
     * zeroes it so later videos fall back to stored history.
     */
    private int nextBeginTime;
    /**
     * Checkpoint tests of the current video, replaced by loadPointTests on each load. Each entry's
     * pass flag stops one checkpoint from opening its quiz twice.
     */
    private List<VideoPointTestBean.PointTestTimeListBean> pointTestTimes;
    /**
     * Set whenever a checkpoint quiz returns (request 200). While it is set, handleBack marks
     * every checkpoint unpassed, so they can fire again.
     */
    private boolean pointTestPending;
    private String eduSubjectId;

    /**
     * The three title and start views are created by the base class factory methods below.
     * releaseResources nulls them, which is why the click handlers check for null.
     */
    private PlayerBottomTitleView bottomTitleView;
    private PlayerStartView startView;
    private PlayerTopTitleView topTitleView;

    /**
     * Paper for the current video, rebuilt in loadPaper and shared through PlayerState. It stays
     * null until the first video loads.
     */
    private DLPaperForClass paperView;
    private PlayerChapterView chapterView;
    /**
     * Today's study counter. onResume seeds it from VideoTimeDao, and each onProgress tick adds
     * one while videoSignValid holds. It is saved in onPause and after a passed face check.
     */
    private int studyTimeCount = 0;
    /**
     * Today's stored time record, read in onResume to seed studyTimeCount.
     */
    private VideoTimeBean timeBean;
    /**
     * Gates study counting. It goes false when a face check opens or fails, and true again on a
     * passed check or on play state 2.
     */
    private boolean videoSignValid = true;

    /**
     * eduSubjectId is read from cware here and later keys the checkpoint test lookups. isReady is
     * assigned after loadFromIntent, so the intent's isdownload value is the one kept.
     */
    @Override
    protected void initData() {
        cware = (Cware) getIntent().getSerializableExtra("cware");
        nextBeginTime = getIntent().getIntExtra("nextbegintime", 0);
        PlayerState.getInstance().loadFromIntent(getIntent(), this, 0);
        PlayerState.getInstance().isReady = getIntent().getBooleanExtra("isdownload", false);
        eduSubjectId = cware.getEduSubjectID();
    }

    @Override
    protected boolean isTablet() {
        return false;
    }

    @Override
    protected boolean isLiveMode() {
        return false;
    }

    /**
     * Registers this activity as the progress listener on every resume, so onPlayStateChanged
     * receives state changes.
     */
    @Override
    protected void onResumeExtra() {
        setProgressListener(this);
    }

    /**
     * The chapter button opens the right-hand tab at index 2 through PlayerNavigator. The evaluate
     * button toggles evaluation only once createStartView has built startView. Extras are hidden
     * before the evaluate listener is attached.
     */
    @Override
    protected DLPlayerTitleView createTitleView() {
        topTitleView = new PlayerTopTitleView(this);
        topTitleView.chapterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerNavigator.startRightTab(context, 2);
            }
        });
        topTitleView.hideExtras();
        topTitleView.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startView != null) {
                    startView.toggleEvaluate();
                }
            }
        });
        return topTitleView;
    }

    /**
     * Builds the bottom bar with four buttons: paper/video toggle, orientation, next video, and an
     * exit button that appears only for course stages.
     */
    @Override
    protected DLPlayerTitleDown createTitleDownView() {
        bottomTitleView = new PlayerBottomTitleView(this);
        bottomTitleView.paperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paper layout toggles only when PlayerUtil reports the player available. The
                // label below is always refreshed from the real visibility, so it matches whatever
                // state results.
                if (PlayerUtil.isAvailable(CoursePlayerActivity.this) && startView != null) {
                    startView.togglePaperLayout();
                }
                if (startView != null && bottomTitleView != null && bottomTitleView.paperButton != null) {
                    // This local view shadows the paperView field. It is the paper_root layout
                    // inside startView, not the DLPaperForClass.
                    View paperView = startView.findViewById(R.id.paper_root);
                    // paperView不为空并且可见时
                    if (paperView != null && paperView.getVisibility() == View.VISIBLE) {
                        // While the paper is visible the button offers the video; otherwise it
                        // offers the paper.
                        bottomTitleView.paperButton.setText(R.string.player_video);
                    } else {
                        bottomTitleView.paperButton.setText(R.string.player_paper);
                    }
                }
            }
        });
        bottomTitleView.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isTablet returns false in this class, so each tap unlocks and then toggles the
                // orientation.
                if (!isTablet()) {
                    // The orientation lock is released before the orientation is toggled.
                    orientationHelper.setOrientationLocked(false);
                    orientationHelper.toggleOrientation();
                }
            }
        });
        bottomTitleView.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextVideo();
            }
        });
        // Course-stage playback shows the button, and its tap finishes the activity. When the
        // not-notice-again preference is set, StudyExitDialog is shown first.
        if (PlayerState.getInstance().isCourseStage) {
            bottomTitleView.stageButton.setVisibility(View.VISIBLE);
            bottomTitleView.stageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭
                    if (AppPrefs.getInstance2().isNextNotNoticeAgain()) {
                        StudyExitDialog studyExitDialog = new StudyExitDialog(CoursePlayerActivity.this, new StudyExitDialog.ExitListener() {
                            @Override
                            public void onExit(boolean ok) {
                                // Both dialog outcomes finish the activity. A positive result also
                                // clears the preference, so the next exit skips the dialog.
                                if (!ok) {
                                    CoursePlayerActivity.this.finish();
                                } else {
                                    AppPrefs.getInstance2().setNextNotNoticeAgain(false);
                                    CoursePlayerActivity.this.finish();
                                }
                            }
                        });
                        studyExitDialog.show();
                    } else {
                        CoursePlayerActivity.this.finish();
                    }
                }
            });
        } else {
            bottomTitleView.stageButton.setVisibility(View.GONE);
        }

        return bottomTitleView;
    }

    @Override
    protected DLStartView createStartView() {
        // A paper click inside the start view stops the player.
        startView = new PlayerStartView(this);
        startView.setPaperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayer();
            }
        });
        return startView;
    }

    /**
     * Both factories return the listener fields declared below instead of creating new instances.
     */
    @Override
    protected RecordListener createHistoryListener() {
        return historyListener;
    }

    @Override
    protected PlayerControl getPlayerControl() {
        return playerListener;
    }

    /**
     * The chapter pager is set up with the support fragment manager and then appended to the base
     * class's bottomView container.
     */
    @Override
    protected void initViews() {
        chapterView = new PlayerChapterView(this);
        chapterView.setupPages(getSupportFragmentManager());
        bottomView.addView(chapterView);
    }

    @Override
    protected void initPlayerSettings() {

    }

    @Override
    protected void initPlayerListeners() {

    }

    /**
     * Player callbacks for the current video. onProgress holds most of the logic that runs during
     * playback.
     */
    private PlayerControl playerListener = new PlayerControl() {

        // Completion chains into the next video of the course, or posts the last-video message
        // when there is none.
        @Override
        public void onPlayCompleted() {
            playNextVideo();
        }

        @Override
        public void onPlayStarted() {

        }

        @Override
        public void onPlayPaused() {

        }

        @Override
        public void onProgress(int seconds) {
            // When the study counter hits 600, 3600 or 5400 and the face switch is "1", the face check
            // is launched (request 1006). Counting then stops until onActivityResult or
            // onPlayStateChanged(2) makes videoSignValid true again.
            if ((studyTimeCount == 600 || studyTimeCount == 3600 || studyTimeCount == 5400) && "1".equals(SessionStore.getSwitchFace())) {
                // resumePlayer is called before the face screen opens.
                resumePlayer();
                videoSignValid = false;
                FaceDetectNavigator.startFaceDetectForResult(CoursePlayerActivity.this, "2", 1006);
            }
            // The counter grows by one per tick only while valid, so the face check fires at the
            // 600th, 3600th and 5400th counted tick of the day. Because onResume seeds the counter
            // by date, the count spans all videos watched that day.
            if (videoSignValid) {
                studyTimeCount += 1;
            }
            // The chapter index is stored as seconds + 1. A quiz return with back type 210 reads
            // it back and seeks there.
            PlayerState.getInstance().setChapterIndex(seconds + 1);
            // The position reaches paper subscribers through EventBus and this activity's own
            // paperView directly.
            EventBus.getDefault().post(seconds, "sync_paper");
            syncPaperPosition(seconds);
            // 当学习到最后十秒时
            int time = getDuration() - seconds;
            if (time > 0 && time <= 10) {
                VideoBean videoBean = getNextVideo();
                if (videoBean != null) {
                    setPlayerSource(videoBean.getVideoName(), "" + time, true);
                } else {
                    setPlayerSource("", "", false);
                }
            }
            // A checkpoint fires only on an exact second match. A tick that skips its start
            // second, for example after a seek, does not open that quiz. Integer.parseInt throws
            // if a start time is not numeric.
            if (pointTestTimes != null) {
                for (int i = 0; i < pointTestTimes.size(); i++) {
                    if (seconds == Integer.parseInt(pointTestTimes.get(i).getPointTestStartTime()) && !pointTestTimes.get(i).isPass()) {
                        // 播放到某个检测点、 显示做题、
                        pointTestTimes.get(i).setPass(true);
                        // A non-empty backTime is saved as the playback index, which a back type
                        // 211 return from the quiz seeks to.
                        String backTime = pointTestTimes.get(i).getBackTime();
                        String quesId = pointTestTimes.get(i).getTestID();
                        String type = pointTestTimes.get(i).getPointOpenType();
                        String cwID = cware.getCwID();
                        if (!StringUtil2.isEmpty(backTime)) {
                            PlayerState.getInstance().setPlaybackIndex(Integer.parseInt(backTime));
                        }
                        // The quiz screen opens for a result and the player is resumed right
                        // after.
                        DoQuestionLauncher.startDoQuestionForResult(CoursePlayerActivity.this, type, cwID, quesId);
                        resumePlayer();
                    }
                }
            }
        }

        // Replays the video PlayerState holds as current through the full playOnline path, so
        // loadVideo runs again.
        @Override
        public void onReplay() {
            playOnline(PlayerState.getInstance().getVideo());
        }

        @Override
        public void onPlayStopped() {

        }

        // Hands the current video ID and courseware ID to the URL-based player. Does nothing
        // before a video has loaded.
        @Override
        public void onSwitchPlayer() {
            if (videoBean != null) {
                PlayerNavigator.startUrlPlayer(context, videoBean.getVideoID(), cware.getCwareID());
            }
        }

        @Override
        public void onDecodeFailed() {
            // Repair needs a network connection. It clears the proxy flag in the download record
            // and on the video that the replay plays, resets the local file, then replays once the
            // repair callback fires.
            if (NetworkUtil.isConnected(context)) {
                // The local file is videofile.mp4 inside the video's download directory.
                String videoDir = videoBean.getDownloadPath() + File.separator + "videofile.mp4";
                DownloadDao.updateProxyFlag(false, cware.getCwID(), videoBean.getVideoID());
                videoBean.setProxy(false);
                LocalDecoder.resetFile(videoDir);
                // Nothing replays immediately; onReplay runs only from the repair callback.
                VideoRepairHelper helper = new VideoRepairHelper();
                helper.repairVideo(videoBean, 0, context, new VideoRepairHelper.RepairCallback() {
                    @Override
                    public void onRepaired() {
                        onReplay();
                    }
                });
            } else {
                showToast("请连网修复");
            }
        }

        // The reported time always goes to the base player. It is recorded only for a logged-in
        // user and only within the video length: 1200 against a length of 900 is not recorded.
        @Override
        public void onNextBeginTime(NextBeginTimeEntity nextBeginTime) {
            if (nextBeginTime != null) {
                setNextBeginTime(nextBeginTime);
                if (SessionStore.isLoggedIn() && videoBean != null) {
                    // 检测当前时间是否大于视频时长
                    if (nextBeginTime.getNextBeginTime() <= videoBean.getLength()) {
                        PlayerRecordUtil.recordLastPosition(nextBeginTime, cware, videoBean, eduSubjectId);
                    }
                }
            }
        }

        // Reloads state for the current video, then plays the HD URL if present, else the plain
        // URL. When both are empty it posts the URL error event.
        @Override
        public void onSwitchToOnline() {
            if (videoBean != null) {
                loadVideo(videoBean);
                String url = videoBean.getVideoHDUrl();
                if (!TextUtils.isEmpty(url)) {
                    playOnlineVideo(url, videoBean.getVideoName());
                } else if (!TextUtils.isEmpty(videoBean.getVideoUrl())) {
                    url = videoBean.getVideoUrl();
                    playOnlineVideo(url, videoBean.getVideoName());
                } else {
                    String message = getResources().getString(R.string.player_error_url);
                    postPlayerEvent(true, message);
                }
            }
        }

    };

    /**
     * Saves playback history using the video PlayerState holds as current. handleBack runs
     * afterwards whether or not a record was saved.
     */
    private RecordListener historyListener = new RecordListener() {
        @Override
        public void saveHistory(HistoryEntity historyEntity) {
            VideoBean video = PlayerState.getInstance().getVideo();
            if (video != null && historyEntity != null) {
                // A site stored under uusid + courseId + zikaoCourseId + "site" is used for the
                // record. When that value is empty, the session's region site ID is used instead.
                final String site = AppPrefs.getInstance2().getString2(SessionStore.getUusid() + cware.getCourseId() + cware.getZikaoCourseId() + "site", "");
                if (TextUtils.isEmpty(site)) {
                    PlayerRecordUtil.saveRecord(cware.getCwareID(), video.getVideoID(), historyEntity, SessionStore.getRegionSiteId());
                } else {
                    PlayerRecordUtil.saveRecord(cware.getCwareID(), video.getVideoID(), historyEntity, AppPrefs.getInstance2().getString2(SessionStore.getUusid() + cware.getCourseId() + cware.getZikaoCourseId() + "site", ""));
                }
            }
            handleBack();
        }

        @Override
        public void saveNextBeginTime(NextBeginTimeEntity nextBeginTime) {
            // Next-begin times from history take the same path as player callbacks, so the login
            // and length checks apply.
            playerListener.onNextBeginTime(nextBeginTime);
        }
    };

    /**
     * Only after a quiz has returned (pointTestPending) are all checkpoints marked unpassed, so
     * replaying the video can open them again. The pending flag is cleared in every case.
     */
    private void handleBack() {
        if (pointTestPending && pointTestTimes != null) {
            // 将检测点的做题记录重置为未通过
            if (pointTestTimes != null) {
                for (int i = 0; i < pointTestTimes.size(); i++) {
                    pointTestTimes.get(i).setPass(false);
                }
            }
        }
        pointTestPending = false;
    }

    /**
     * Leaving full screen hides every startView overlay; entering full screen does nothing here.
     */
    @Override
    protected void setFullScreenState(boolean fullScreen) {
        if (!fullScreen) {
            startView.hideAll();
        }
    }

    /**
     * Also reached through EventBus tag play_online. loadVideo runs before the type check, so even
     * a type "3" video updates state, paper and chapters before the no-video message is posted.
     */
    @Subscriber(tag = "play_online")
    private void playOnline(VideoBean videoBean) {
        loadVideo(videoBean);
        String videoType = videoBean.getVideoType();
        if ("3".equals(videoType)) {
            String message = getResources().getString(R.string.player_no_has_video);
            postPlayerEvent(false, message);
        } else {
            // 本地视频、否则在线视频
            playLocalOrNet(videoBean);

            // A course stage with status 2 only raises a toast; playback has already started.
            if (PlayerState.getInstance().isCourseStage
                    && PlayerState.getInstance().getCourseStage().getStageStatus() == 2) {
                ToastUtil.showToast("学习时间已过  听课不记入成绩");
            }
        }
    }

    /**
     * Each call replaces the checkpoint list, the paper view and the videoBean field, so the
     * previous video's state is dropped. PlayerState is updated so onReplay and saveHistory see
     * this video.
     */
    private void loadVideo(VideoBean videoBean) {
        seekToLastPosition(videoBean);
        loadPointTests(videoBean);
        resumePlayer();
        PlayerState.getInstance().setVideo(videoBean);
        PlayerState.getInstance().setVideoId(videoBean.getVideoID());
        this.videoBean = videoBean;
        syncChapterPosition(videoBean);
        loadPaper(videoBean);
        startView.hideAll();
    }

    /**
     * Example: opened with nextbegintime 120, the first video starts at 120. Later videos read
     * their start from VideoHistoryDao by cware ID and video ID.
     */
    private void seekToLastPosition(VideoBean videoBean) {
        if (nextBeginTime > 0) {
            setLastPosition(nextBeginTime);
            // 只是此次有用
            nextBeginTime = 0;
        } else {
            setLastPosition(VideoHistoryDao.getNextBeginTime(cware.getCwareID(), videoBean.getVideoID()));
        }
    }

    /**
     * Pop-up questions are fetched only when QuesParamsBuilder yields a non-empty parameter
     * string. Both callbacks are empty, so the load result changes nothing here.
     */
    private void loadPointTests(VideoBean videoBean) {
        pointTestTimes = VideoPointTestDao.getTestPoints(eduSubjectId, cware.getCwareID(), videoBean.getVideoID());
        //拼装查询的视频参数
        String quesParam = QuesParamsBuilder.buildQuesParams(pointTestTimes);
        //加载视频的弹题数据
        if (!StringUtil2.isEmpty(quesParam)) {
            PlayerQuesLoader.getInstance().loadPlayerQues(cware.getCwareID(), videoBean.getVideoID(), quesParam,
                    new QuesLoaderHolder.QuesLoadCallback() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
        }
    }

    /**
     * Looks up this video's index in PlayerState's chapter list through VideoChapterUtil. It then
     * posts that index and the video ID to sync_chapter_position subscribers.
     */
    public void syncChapterPosition(VideoBean videoBean) {
        int position = VideoChapterUtil.findChapterIndex(PlayerState.getInstance().getChapters(), videoBean.getVideoID());
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("videoID", videoBean.getVideoID());
        EventBus.getDefault().post(bundle, "sync_chapter_position");
    }

    /**
     * Selects the paper node whose time covers seconds. When the lookup is empty or that node is
     * already selected, it only increments paperView.retryCount.
     */
    public void syncPaperPosition(int seconds) {
        if (paperView != null) {
            String key = paperView.getTimelist().getNodeIdByTime(seconds);
            if (StringUtil2.isNotEmpty(key) && !key.equals(paperView.getDivID())) {
                paperView.setDiv(key);
            } else {
                paperView.retryCount++;
            }
        }
    }

    /**
     * Seeks the player when another component posts sync_position.
     */
    @Subscriber(tag = "sync_position")
    public void syncPlayer(int position) {
        seekTo(position);
    }


    /**
     * A new paper is built per video, with text size and colour taken from settings. Selecting a
     * div seeks to that div's start time, the reverse of syncPaperPosition. The paper is then
     * shared through PlayerState, shown in startView if present, and announced on load_paper.
     */
    private void loadPaper(VideoBean videoBean) {
        paperView = new DLPaperForClass(this);
        String downloadPath = DownloadPathUtil.getDownloadPath(this);
        paperView.loadPaper(cware.getCwareID(), cware.getCwID(), cware.getCwareUrl(), videoBean.getVideoID(), videoBean.getDownloadPath(), 0, downloadPath);
        paperView.applyTextSize();
        paperView.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
        paperView.setBasePaperListener(new PaperListener() {
            @Override
            public void onDivSelected(String key) {
                int position = paperView.getTimelist().getStartTimeById(key);
                seekTo(position);
            }
        });

        PlayerState.getInstance().setPaper(paperView);
        if (startView != null) {
            startView.showPaper(paperView);
        }

        EventBus.getDefault().post(videoBean, "load_paper");
    }

    /**
     * Download status 1 plays from the download path, by proxy or by local decode according to
     * isProxy. Any other status needs a network connection for HLS, and otherwise posts the
     * no-network error.
     */
    private void playLocalOrNet(VideoBean videoBean) {
        if (1 == videoBean.getDownloadStatus()) {
            if (videoBean.isProxy()) {
                Log.e(TAG, getResources().getString(R.string.player_by_proxy));
                playProxyVideo(videoBean.getDownloadPath(), videoBean.getVideoName());
            } else {
                Log.e(TAG, getResources().getString(R.string.player_by_local_decode));
                playLocalVideo(videoBean.getDownloadPath(), videoBean.getVideoName());
            }
        } else {
            if (NetworkUtil.isConnected(context)) {
                playOnlineUrl(videoBean);
            } else {
                String message = getResources().getString(R.string.player_no_net_video);
                postPlayerEvent(true, message);
            }
        }
    }

    private void playOnlineUrl(VideoBean videoBean) {
        // 在线播放地址，采用Hls协议流
        String playPath = buildHlsUrl(videoBean);
        playVideo(playPath, videoBean.getVideoName());
    }

    /**
     * Joins the member host's getVideoPathForHls path with common parameters built from 4, the
     * cware ID, the video ID and "flash_g".
     */
    public String buildHlsUrl(VideoBean videoBean) {
        String url = StringUtil2.buildUrl(HostConfig.getMemberUrl() + "/mapi/versionm/classroom/course/getVideoPathForHls",
                CommonParamsBuilder.getInstance().buildParams(4, cware.getCwareID(), videoBean.getVideoID(), "flash_g"));
        return url;
    }

    /**
     * The next-video hint is cleared first. With no next video, the last-video message is posted
     * and nothing else changes.
     */
    private void playNextVideo() {
        setPlayerSource("", "", false);
        VideoBean videoBean = getNextVideo();
        if (videoBean == null) {
            String message = getResources().getString(R.string.player_is_last_video);
            postPlayerEvent(false, message);
        } else {
            playOnline(videoBean);
        }

    }

    /**
     * Asks VideoChapterDao for the video after the current one's order. Returns null before any
     * video has loaded.
     */
    private VideoBean getNextVideo() {
        return videoBean != null ? VideoChapterDao.getNextVideo(cware.getCwID(), cware.getCwareID(), videoBean.getVideoOrder(), 0) : null;
    }


    /**
     * Applies the posted value as this window's screenBrightness.
     */
    @Subscriber(tag = "EVENT_BUS_CHANGE_LIGHT")
    private void changLight(float light) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.screenBrightness = light;
        getWindow().setAttributes(attrs);
    }

    /**
     * Posted by the settings pop-up when the user picks the other player type. The stored type is
     * switched; setupPlayer reads it when the player screen is opened again.
     */
    @Subscriber(tag = "change_speed")
    private void changePlayerType(int type) {
        PlayerSettings.getInstance().setSpeedPlayer(!PlayerSettings.getInstance().isSpeedPlayer());
    }

    /**
     * FontSizeController applies the font size action to the current paperView.
     */
    @Subscriber(tag = "paper_size")
    public void setPaperSize(int fontSize) {
        FontSizeController.handleFontSizeAction(fontSize, paperView);
    }

    /**
     * Subscribes by parameter type, with no tag, so any posted PlayerSettingBean recolours the
     * paper's text and background.
     */
    @Subscriber
    public void onSettingPaper(PlayerSettingBean playerSettingBean) {
        paperView.setTextColor(playerSettingBean.paperTextColor);
        paperView.setIBackgroundColor(playerSettingBean.paperBackground);
    }


    /**
     * After the base stop, history is synced for logged-in users and player_over is posted with 1.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (SessionStore.isLoggedIn()) {
            PlayerRecordUtil.syncHistory(null);
        }
        EventBus.getDefault().post(1, "player_over");
    }

    /**
     * Clears the shared PlayerState singleton, so this player must not read it after release. View
     * fields are nulled, which the click handlers' null checks rely on.
     */
    @Override
    protected void releaseResources() {
        if (paperView != null) {
            paperView.release();
        }
        PlayerState.getInstance().clear();
        bottomTitleView = null;
        topTitleView = null;
        startView = null;
    }


    /**
     * Request 200 is a checkpoint quiz and 1006 is the face check. Example for result 201 with
     * back type 211 and backTime 95: handleBack resets the passes, the chapter index becomes 96,
     * the paper syncs to 95, and the player pauses and seeks to 95.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // Pending is set on any 200 return, even one without result 201.
            pointTestPending = true;
            if (resultCode == 201) {
                int backType = data.getIntExtra("INTENT_TYPE_POINT_TEST", -1);
                int index = -1;
                if (backType == 210) {
                    index = PlayerState.getInstance().getChapterIndex();
                } else if (backType == 211) {
                    index = PlayerState.getInstance().getPlaybackIndex();
                    handleBack();
                }
                PlayerState.getInstance().setChapterIndex(index + 1);
                EventBus.getDefault().post(index, "sync_paper");
                syncPaperPosition(index);
                pausePlayer();
                seekTo(index);
            }
        } else if (requestCode == 1006) {
            // A missing result counts as a failed check: counting stays frozen and the player
            // resumes.
            if (data == null) {
                com.obdera.framework.common.util.ToastUtil.show(this, getString(R.string.fail_msg));
                videoSignValid = false;
                resumePlayer();
            } else {
                // A passed check moves the counter past its checkpoint value, for example from 600
                // to 601, so the next tick does not relaunch the check. The new total is saved at
                // once.
                videoSignValid = data.getBooleanExtra("video_sign", false);
                if (videoSignValid) {
                    studyTimeCount += 1;
                    saveStudyTime();
                } else {
                    com.obdera.framework.common.util.ToastUtil.show(CoursePlayerActivity.this, getString(R.string.fail_msg));
                }
            }
        }
    }

    /**
     * Writes today's counter, keyed by the formatted date and the session uusid, through
     * VideoTimeDao.
     */
    private void saveStudyTime() {
        VideoTimeBean dbTimeBean = new VideoTimeBean();
        dbTimeBean.setDaytime(DateFormatter.formatDate(new Date()));
        dbTimeBean.setTimecount(studyTimeCount);
        dbTimeBean.setUid(SessionStore.getUusid());
        VideoTimeDao.saveVideoTime(dbTimeBean);
    }

    /**
     * Reads today's record by date alone. When none is stored, the counter keeps its current
     * value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        timeBean = VideoTimeDao.getVideoTime(DateFormatter.formatDate(new Date()));
        if (timeBean != null) {
            studyTimeCount = timeBean.getTimecount();
        }
    }

    /**
     * Persists the counter on every pause, which includes the face-check and quiz screens coming
     * to the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveStudyTime();
    }

    /**
     * Status 2 ends a frozen count: the player is resumed if counting was off, and counting
     * restarts even if no face check passed.
     */
    @Override
    public void onPlayStateChanged(int status) {
        if (2 == status) {
            if (!videoSignValid) {
                resumePlayer();
            }
            videoSignValid = true;
        }
    }
}
