/*
 * Shows the courseware held in the shared PlayerState singleton as an expandable list of chapters
 * and videos, and closes the host activity once a video is picked. initContent builds the
 * RecyclerView with an expandable item manager that wraps VideoGroupAdapter, registers with the
 * default EventBus and then calls loadChapters. loadChapters reads the chapters from
 * VideoChapterDao, expands every group and marks the current video. A picked video is posted on
 * the "play_online" tag, and "sync_chapter_position" events move the highlight and expand the
 * matching group.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.a.ResultCallback;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.view.adapter.VideoGroupAdapter;
import com.obdera.zikao365.gcpj.player.view.widget.LoadingViewProvider;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ChapterListFragment extends LoadingViewProvider {

    private RecyclerView recyclerView;
    private VideoGroupAdapter chapterAdapter;
    private Cware cware;
    private ArrayList<String> videoIds;
    private StudyCourseStageBean.ResultBean.CourseStageListBean stage;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter wrappedAdapter;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        initBaseLayout(R.layout.hls_chapter_fragment);
        // Registered before the list is built so refreshVideo can receive sync events;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findContentView(R.id.player_list_recycler);
        // Built with no saved state, so groups start collapsed until loadChapters expands them.
        expandableManager = new RecyclerViewExpandableItemManager(null);

        chapterAdapter = new VideoGroupAdapter(chapterClickListener);
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        // 不需要改变item的时候把动画关掉
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView gets the wrapped adapter, not chapterAdapter, because the manager maps
        // flat positions to group and child positions.
        wrappedAdapter = expandableManager.createWrappedAdapter(chapterAdapter);
        recyclerView.setAdapter(wrappedAdapter);

        expandableManager.attachRecyclerView(recyclerView);

        showNormalBars();
        loadChapters();
    }

    /**
     * Copies the current video, courseware, stage and stage video IDs from PlayerState into
     * fields. With a non-empty videoIds list, the chapters are limited to those IDs; otherwise the
     * whole courseware is read. A null courseware, or a null or empty chapter list, shows an error
     * text in the bottom bar instead of the list.
     */
    private void loadChapters() {
        VideoBean videoBean = PlayerState.getInstance().getVideo();
        cware = PlayerState.getInstance().getCware();
        stage = PlayerState.getInstance().getCourseStage();
        videoIds = PlayerState.getInstance().getStageVideoIds();

        if (cware != null) {
            boolean isReady = PlayerState.getInstance().isReady;
            // 如果videoIds不为空，代表当前是在阶段视频播放，否则正常获取课件章节列表
            List<VideoChapterBean> chapters;
            if (videoIds != null && videoIds.size() > 0) {
                chapters = VideoChapterDao.getChapters(cware.getCwID(), cware.getCwareID(), isReady, 0, videoIds);
            } else {
                chapters = VideoChapterDao.getChapters(cware.getCwID(), cware.getCwareID(), isReady, 0);
            }
            if (chapters != null && chapters.size() > 0) {
                refreshTop();

                refreshBottom();
                // The data is set and notified before expandAll so that the manager has groups to
                // expand.
                chapterAdapter.setChapterList((ArrayList<VideoChapterBean>) chapters);
                chapterAdapter.notifyDataSetChanged();
                expandableManager.expandAll();
                // 判断是否设置已选中视频
                if (videoBean != null) {
                    // Done after binding; with no current video, no row is highlighted.
                    chapterAdapter.setCurrentVideoId(videoBean.getVideoID());
                }
            } else {
                bottomView.setLoadingText("获取章节信息失败");
                showNormalBars();
            }
        } else {
            bottomView.setLoadingText("获取课件信息失败");
            showNormalBars();
        }
    }

    /**
     * 视频被选中
     *
     */
    private ResultCallback<VideoBean> chapterClickListener = new ResultCallback<VideoBean>() {

        @Override
        public void onResult(VideoBean result) {
            playVideo(result);
        }
    };

    /**
     * Handles "sync_chapter_position" bundles. A missing "position" defaults to 0, so that bundle
     * expands the first group.
     */
    @Subscriber(tag = "sync_chapter_position")
    private void refreshVideo(Bundle bundle) {
        int position = bundle.getInt("position", 0);
        String videoID = bundle.getString("videoID");
        chapterAdapter.setCurrentVideoId(videoID);
        expandableManager.expandGroup(position);
    }


    /**
     * Posts the video for whichever subscriber plays it, then finishes the host activity so the
     * menu closes right after a pick; the fragment must still be attached for getActivity to be
     * non-null.
     */
    public void playVideo(VideoBean videoBean) {
        EventBus.getDefault().post(videoBean, "play_online");
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
