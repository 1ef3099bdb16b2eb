/*
 * Lists a courseware's chapters and videos in an expandable RecyclerView, in one of two modes
 * chosen by the KEY_TYPE argument. In "video_type" mode a tap posts the video to "play_online",
 * and once chapters load a video is picked automatically; in any other mode a tap opens
 * StudyCoursePaperActivity and saves the picked video ID in preferences. initPlayerList resolves
 * the courseware and subject IDs, then asks ChapterPresenter for chapters and chapter info, and
 * the presenter answers through the ChapterView methods. Course-stage status from PlayerState
 * decides whether a tap or the automatic pick may play.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.prefs.PrefsManager;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseModelFragment;
import com.obdera.zikao365.gcpj.player.a.PlayerKeys;
import com.obdera.zikao365.gcpj.player.a.ResultCallback;
import com.obdera.zikao365.gcpj.player.model.cache.LastPositionDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.entity.LastPosition;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerCharpterInfoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.b.ChapterPresenter;
import com.obdera.zikao365.gcpj.player.view.adapter.VideoChapterAdapter;
import com.obdera.zikao365.gcpj.player.view.contract.ChapterView;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.view.activity.StudyCoursePaperActivity;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayerVideoListFragment extends BaseModelFragment implements ChapterView {

    private static final String TAG = PlayerVideoListFragment.class.getSimpleName();
    /**
     * cwId and cwareId start as empty strings, so when no courseware is found the presenter calls
     * and the preferences key are built from empty values rather than null.
     */
    private String cwId = "";
    private String eduSubjectId;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    public String cwareId = "";
    private VideoChapterAdapter videoAdapter;
    private String moduleType;
    private String videoId;
    private int position;

    private boolean loaded = false;
    /**
     * Goes through createChapterPresenter so a subclass can supply its own ChapterPresenter; the
     * casts to ChapterPresenter below rely on that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createChapterPresenter();
    }

    @Override
    public BaseView createTitleView() {
        super.createTitleView();
        return null;
    }

    protected ChapterPresenter createChapterPresenter() {
        return new ChapterPresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.hls_chapter_fragment);

        // onDestroy undoes this registration.
        EventBus.getDefault().register(this);
        initPlayerList();
    }

    private void initPlayerList() {
        recyclerView = (RecyclerView) findViewById(R.id.player_list_recycler);
        expandableManager = new RecyclerViewExpandableItemManager(null);
        if (getArguments() != null) {
            moduleType = getArguments().getString(PlayerKeys.KEY_TYPE);
        }

        // In video mode the IDs come from PlayerState's courseware. Otherwise they come from the
        // serialized Cware argument, which is also kept in the cware field for the paper screen
        // intent.
        if ("video_type".equals(moduleType)) {
            Cware cware1 = PlayerState.getInstance().getCware();
            if (cware1 != null) {
                cwId = cware1.getCwID();
                cwareId = cware1.getCwareID();
            }
            videoAdapter = new VideoChapterAdapter(videoClickListener, moduleType);
        } else {
            if (getArguments() != null) {
                cware = (Cware) getArguments().getSerializable(PlayerKeys.KEY_CWARE);
            }
            if (cware != null) {
                cwId = cware.getCwID();
                cwareId = cware.getCwareID();
            }
            videoAdapter = new VideoChapterAdapter(paperLaunchListener, moduleType);

            // 设置当前选中的videoId
            final String savedVideoId = PrefsManager.getInstance().getString(cwareId + cwId);
            if (!StringUtil2.isEmpty(savedVideoId)) {
                videoAdapter.setCurrentVideoId(savedVideoId);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 不需要改变item的时候把动画关掉
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        wrappedAdapter = expandableManager.createWrappedAdapter(videoAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);


        //错误布局点击事件
        errorView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Repeats the ID resolution from initPlayerList before reloading, but does not
                // rebuild the adapter or recompute eduSubjectId, so the subject ID from the last
                // load is reused.
                if (getArguments() != null) {
                    moduleType = getArguments().getString(PlayerKeys.KEY_TYPE);
                }

                if ("video_type".equals(moduleType)) {
                    Cware cware1 = PlayerState.getInstance().getCware();
                    if (cware1 != null) {
                        cwId = cware1.getCwID();
                        cwareId = cware1.getCwareID();
                    }
                } else {
                    if (getArguments() != null) {
                        cware = (Cware) getArguments().getSerializable(PlayerKeys.KEY_CWARE);
                    }
                    if (cware != null) {
                        cwId = cware.getCwID();
                        cwareId = cware.getCwareID();
                    }
                }

                boolean isReady = PlayerState.getInstance().isReady;
                ((ChapterPresenter) presenter).loadChapters(eduSubjectId, cwId, cwareId, "", moduleType, isReady);
                ((ChapterPresenter) presenter).loadCharpterInfo(cwareId);
            }
        });


        // Only "handout_type" takes the subject ID from the argument courseware; every other type,
        // including "video_type", uses PlayerState's courseware. The ID stays null when the chosen
        // source has no courseware.
        if ("handout_type".equals(moduleType)) {
            if (cware != null) {
                eduSubjectId = cware.getEduSubjectID();
            }
        } else {
            Cware stateCware = PlayerState.getInstance().getCware();
            if (stateCware != null) {
                eduSubjectId = stateCware.getEduSubjectID();
            }
        }

        // isReady is read from PlayerState at the moment of the request.
        boolean isReady = PlayerState.getInstance().isReady;
        ((ChapterPresenter) presenter).loadChapters(eduSubjectId, cwId, cwareId, "", moduleType, isReady);
        ((ChapterPresenter) presenter).loadCharpterInfo(cwareId);
    }

    /**
     * The presenter's list is used only as a non-empty check and is stored in PlayerState. The
     * rows actually shown are re-read from VideoChapterDao by requestChapters.
     */
    @Override
    public void showChapters(ArrayList<VideoChapterBean> chapters) {
        if (chapters != null && chapters.size() > 0) {
            requestChapters();
            PlayerState.getInstance().setChapters(chapters);
        } else {
            errorView.setErrorText(R.string.player_no_chaper);
            errorView.show();
        }
    }

    @Override
    public void showChapterInfo(PlayerCharpterInfoBean playerCharpterInfoBean) {
        // Replaces the adapter's per-chapter info with the bean's result list and redraws every
        // row.
        videoAdapter.setResultList(playerCharpterInfoBean.getResult());
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Reports cwareId as the current chapter name.
     */
    @Override
    public String getCurrentChapterName() {
        return cwareId;
    }

    /**
     * Hides the loading view, then reads the chapters from VideoChapterDao; in course-stage mode
     * only the stage's video IDs are included.
     */
    private void requestChapters() {
        hideLoadingView();
        boolean isReady = PlayerState.getInstance().isReady;
        List<VideoChapterBean> chapters;
        if (PlayerState.getInstance().isCourseStage) {
            chapters = VideoChapterDao.getChapters(cwId, cwareId, isReady, 0, PlayerState.getInstance().getStageVideoIds());
        } else {
            chapters = VideoChapterDao.getChapters(cwId, cwareId, isReady, 0);
        }
        bindChapters(chapters);
    }

    /**
     * Only a null list shows the error; an empty list is still bound. The automatic pick runs only
     * in video mode.
     */
    private void bindChapters(List<VideoChapterBean> chapters) {
        if (chapters != null) {
            errorView.hide();
            videoAdapter.setChapterList(chapters);
            videoAdapter.notifyDataSetChanged();
            if ("video_type".equals(moduleType)) {
                playChosenVideo(chapters);
            }
        } else {
            errorView.setErrorText(R.string.player_no_chaper);
            errorView.show();
        }
    }

    /**
     * 视频被点击的监听
     */
    private ResultCallback<VideoBean> videoClickListener = new ResultCallback<VideoBean>() {

        // In course-stage mode the stage status decides the outcome: 0 shows the not-yet-open
        // toast and does not play, 1 plays, and 2 shows the late toast and still plays. Any other
        // status does nothing. Outside a stage, every tap plays.
        @Override
        public void onResult(VideoBean result) {
            if (PlayerState.getInstance().isCourseStage) {
                if (PlayerState.getInstance().getCourseStage().getStageStatus() == 0) {
                    showError("学习时间未到  暂不可进行听课");
                } else if (PlayerState.getInstance().getCourseStage().getStageStatus() == 1) {
                    playOnline(result);
                } else if (PlayerState.getInstance().getCourseStage().getStageStatus() == 2) {
                    showError("学习时间已过  听课不记入成绩");
                    playOnline(result);
                }
            } else {
                playOnline(result);
            }

        }
    };
    /**
     * 习题被点击的监听
     */
    private ResultCallback<VideoBean> paperLaunchListener = new ResultCallback<VideoBean>() {

        @Override
        public void onResult(VideoBean result) {
            // Logs an analytics event before the paper screen opens.
            MobclickAgent.onEvent(getContext(), "fz_01_zjlb_01");

            Intent intent = new Intent(getActivity(), StudyCoursePaperActivity.class);
            intent.putExtra("cware", cware);
            intent.putExtra("video", result);
            //存当前选中的小结
            PrefsManager.getInstance().putString(cwareId + cwId, result.getVideoID());
            videoAdapter.setCurrentVideoId(result.getVideoID());
            startActivity(intent);
        }
    };

    /**
     * Posts to the same tag as ChapterListFragment.playVideo but leaves the activity open.
     */
    public void playOnline(VideoBean videoBean) {
        EventBus.getDefault().post(videoBean, "play_online");
    }

    // 选择视频播放工作
    private VideoBean mVideo;
    /**
     * Set from the arguments in non-video modes, then overwritten from PlayerState on each
     * chooseVideoToPlay call; the paper screen intent sends whichever value is current.
     */
    private Cware cware;
    /**
     * Runs after chapters are bound in video mode. In a stage, status 1 or 2 posts the chosen
     * video, while status 0 or any other value plays nothing. Outside a stage a pick is always
     * attempted. Nothing is posted when chooseVideoToPlay returns null.
     */
    public void playChosenVideo(List<VideoChapterBean> chapters) {
        if (PlayerState.getInstance().isCourseStage) {
            if (PlayerState.getInstance().getCourseStage().getStageStatus() != 0) {
                if (PlayerState.getInstance().getCourseStage().getStageStatus() == 1) {
                    VideoBean videoBean = chooseVideoToPlay(chapters);
                    if (videoBean != null) {
                        EventBus.getDefault().post(videoBean, "play_online");
                    }
                } else if (PlayerState.getInstance().getCourseStage().getStageStatus() == 2) {
                    VideoBean videoBean = chooseVideoToPlay(chapters);
                    if (videoBean != null) {
                        EventBus.getDefault().post(videoBean, "play_online");
                    }
                }
            }
        } else {
            VideoBean videoBean = chooseVideoToPlay(chapters);
            if (videoBean != null) {
                EventBus.getDefault().post(videoBean, "play_online");
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }
    @Override
    public void hideLoading() {
        hideLoadingView();
    }

    @Override
    public void showError(String error) {
        ToastUtil.showToast(getContext(), error);
    }
    @Override
    public void showError(ApiException exception) {
        errorView.setErrorText(R.string.player_no_chaper);
        errorView.show();
    }
    @Override
    public ErrorView createBottomView() {
        return super.createBottomView();
    }

    /**
     * When the incoming videoID is null or differs from the ID stored in PlayerState, that value
     * is stored through setCwareId and chapter info is reloaded for PlayerState's courseware. The
     * video is then highlighted, the list scrolls to position (default 0), and that group is
     * expanded.
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        int position = bundle.getInt("position", 0);
        String videoID = bundle.getString("videoID");
        String currentCwareId = PlayerState.getInstance().getCwareId();
        if (videoID == null || !videoID.equals(currentCwareId)) {
            PlayerState.getInstance().setCwareId(videoID);
            String cwareKey = PlayerState.getInstance().getCware().getCwareID();
            ((ChapterPresenter) presenter).loadCharpterInfo(cwareKey);
        }

        videoAdapter.setCurrentVideoId(videoID);
        recyclerView.scrollToPosition(position);
        expandableManager.expandGroup(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping the view reference keeps the fragment from holding the RecyclerView after
        // destruction.
        recyclerView = null;
    }

    /**
     * 通过章节列表选择视频播放
     */
    private VideoBean chooseVideoToPlay(List<VideoChapterBean> chapters) {
        // Overwrites the cware, videoId, position and eduSubjectId fields; later retry loads and
        // paper intents reuse these values.
        cware = PlayerState.getInstance().getCware();
        videoId = PlayerState.getInstance().getVideoId();
        position = PlayerState.getInstance().getPosition();
        eduSubjectId = PlayerState.getInstance().getEduSubjectId();
        mVideo = null;
        if (cware == null) {
            mVideo = null;
        } else {
            // Priority order: an explicit videoId from PlayerState comes first, then the latest
            // LastPosition for the subject, then the courseware's first video. In a stage, the
            // last position counts only if its ID is among the stage video IDs; otherwise the
            // stage's first video is used. For example, with stage IDs [v1, v2], a last position
            // of v2 plays v2, while v9 plays v1.
            if (!TextUtils.isEmpty(videoId)) {
                mVideo = VideoChapterDao.getVideo(cware.getCwID(), cware.getCwareID(), videoId, position);
            } else {
                LastPosition lastPosition = LastPositionDao.getLatestBySubject(eduSubjectId);
                if (lastPosition != null || PlayerState.getInstance().isCourseStage) {
                    // 如果是课程阶段
                    if (PlayerState.getInstance().isCourseStage) {
                        ArrayList<String> stageVideoIds = PlayerState.getInstance().getStageVideoIds();
                        if (stageVideoIds != null && stageVideoIds.size() > 0) {
                            // 如果缓存点在课程阶段范围内
                            for (int i = 0; i < stageVideoIds.size(); i++) {
                                // Stage IDs are passed through StringUtil2.normalize before being
                                // compared with the stored video ID.
                                if (lastPosition != null && StringUtil2.normalize(stageVideoIds.get(i)).equals(lastPosition.getVideoID())) {
                                    mVideo = VideoChapterDao.getVideo(cware.getCwID(), cware.getCwareID(), lastPosition.getVideoID(), position);
                                    break;
                                }
                            }
                            // 如果缓存点不在课程阶段范围内，播放阶段第一个视频
                            if (mVideo == null) {
                                mVideo = VideoChapterDao.getVideo(cware.getCwID(), cware.getCwareID(), StringUtil2.normalize(stageVideoIds.get(0)), position);
                            }
                        }
                    } else {
                        mVideo = VideoChapterDao.getVideo(cware.getCwID(), cware.getCwareID(), lastPosition.getVideoID(), position);
                    }
                } else {
                    mVideo = VideoChapterDao.getFirstVideo(cware.getCwID(), cware.getCwareID(), position);
                }
            }
            // Any lookup that found nothing falls back to the courseware's first video; only a
            // null courseware returns null.
            if (mVideo == null) {
                mVideo = VideoChapterDao.getFirstVideo(cware.getCwID(), cware.getCwareID(), position);
            }
        }
        return mVideo;
    }
}
