/*
 * Shows the handout for the current courseware video and keeps it in step with playback over the
 * event bus. A "load_paper" event builds a new paper view and puts it in the container, unless the
 * same video is already shown. "sync_paper" positions move the handout to the matching section,
 * and selecting a section posts its start time on "sync_position". Setting events change the
 * background and step the font size, and a "paper_size_error" message is posted when a size limit
 * is reached.
 */
package com.obdera.zikao365.gcpj.player.view.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.activity.views.BaseView;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.PaperListener;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.fragment.BaseViewFragment;
import com.obdera.zikao365.gcpj.player.model.entity.PlayerSettingBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.FontSizeSteps;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 讲义
 */
public class PaperFragment extends BaseViewFragment {
    /**
     * Video currently shown. It is set only after a paper is built, and its id is compared to skip
     * repeated loads of the same video.
     */
    private VideoBean video;
    private Cware cware;

    //Paper
    private DLPaperForClass paper;
    private FrameLayout paperContainer;

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        setContentLayout(R.layout.hls_paper_fragment);
        EventBus.getDefault().register(this);
        paperContainer = (FrameLayout) findViewById(R.id.paper_view);
        cware = PlayerState.getInstance().getCware();
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Subscriber(tag = "load_paper")
    public void loadPaper(VideoBean video) {
        if (cware == null) return;
        if (this.video != null && this.video.getVideoID().equals(video.getVideoID())) {
            return;
        }

        // The previous paper is released before a new one is built for the new video.
        if (paper != null) {
            paper.release();
        }
        paper = new DLPaperForClass(getContext());
        String downloadPath = DownloadPathUtil.getDownloadPath(getContext());
        paper.loadPaper(cware.getCwareID(), cware.getCwID(), cware.getCwareUrl(),
                video.getVideoID(), video.getDownloadPath(), 0, downloadPath);
        paper.applyTextSize();
        paper.setTextColor(PlayerSettings.getInstance().getPaperTextColor());
        paper.setBasePaperListener(new PaperListener() {
            @Override
            public void onDivSelected(String divId) {
                // Maps the chosen section id to its start time in this paper's own timeline and
                // posts that time to the player.
                int position = paper.getTimelist().getStartTimeById(divId);
                EventBus.getDefault().post(position, "sync_position");
            }
        });
        if (paper != null) {
            this.video = video;
            paper.tryShowContent();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Clears the container so the new paper replaces the old view instead of stacking on
            // top of it.
            paperContainer.removeAllViews();
            paperContainer.addView(paper, params);
            paperContainer.invalidate();
        }
    }

    @Subscriber
    private void onSettingPaper(PlayerSettingBean settingBean) {
        if (paper != null) {
            paper.setIBackgroundColor(settingBean.paperBackground);
        }
    }

    @Subscriber(tag = "paper_size")
    public void setPaperSize(int action) {
        if (paper != null) {
            switch (action) {
                // Action 0 shrinks, 1 resets and 2 enlarges the text, and other values are
                // ignored. A step result of 1 marks a limit reached, which is reported as a
                // message.
                case 0:
                    if (FontSizeSteps.decreaseFontSize(paper) == 1) {
                        EventBus.getDefault().post("已经是最小字体了", "paper_size_error");
                    }
                    break;
                case 1:
                    FontSizeSteps.resetFontSize(paper);
                    break;
                case 2:
                    if (FontSizeSteps.increaseFontSize(paper) == 1) {
                        EventBus.getDefault().post("已经是最大字体了", "paper_size_error");
                    }
                    break;
            }
        }
    }

    /**
     * 同步讲义显示的位置
     */
    @Subscriber(tag = "sync_paper")
    private void onSyncPaper(int position) {
//        跳转到某个页面
        seekToPage(position);
    }


    public void seekToPage(int time) {
        if (paper != null) {
            String nodeId = paper.getTimelist().getNodeIdByTime(time);
            // Moves only when the time maps to a non-empty node id that differs from the current
            // div. Otherwise, for example for repeated positions within one section,
            // paper.retryCount is incremented instead.
            if (StringUtil2.isNotEmpty(nodeId) && !nodeId.equals(paper.getDivID())) {
                paper.setDiv(nodeId);
            } else {
                paper.retryCount++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The paper is released after unregistering from the bus, and the container reference is
        // dropped.
        if (paper != null) {
            paper.release();
        }
        paperContainer = null;
    }
}
