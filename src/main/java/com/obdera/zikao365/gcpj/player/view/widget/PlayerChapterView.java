/*
 * Builds the player's side menu. It has a tab strip over a pager showing a handout page and a
 * video list, action tabs for download, notes, questions and answers, and a stage tip with a close
 * button and a continue-last-study button. A loading view covers the area from construction until
 * setupPages fills the pager. Every decision reads the shared PlayerState singleton: whether the
 * course is staged and the current chapters, video, cware and paper. The download, note and answer
 * tabs open PlayerBottomTabActivity with an int "type" extra of 1, 2 or 3, while the ask tab opens
 * the question screen with a handout URL built from the current paper.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.PaperHtmlUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqAskActivity;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;
import com.obdera.zikao365.gcpj.player.a.PlayerKeys;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.PlayerRecordUtil;
import com.obdera.zikao365.gcpj.player.view.adapter.PlayerPagerAdapter;
import com.obdera.zikao365.gcpj.player.view.fragment.PaperFragment;
import com.obdera.zikao365.gcpj.player.view.fragment.PlayerVideoListFragment;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerBottomTabActivity;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 播放器菜单
 *
 */

public class PlayerChapterView extends RelativeLayout {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View downloadTab;
    private View noteTab;
    private View askTab;
    private View answerTab;
    private PartLoadingView loadingView;
    private PlayerPagerAdapter pagerAdapter;
    private ImageView closeButton;
    private TextView studyDayTip;
    private RelativeLayout studyDayTipLayout;
    private ImageView lastStudyButton;//继续上次学习按钮
    /**
     * Index 1 is the video list, because setupPages always adds the handout page first, at index
     * 0.
     */
    private int initialTab = 1;// tab初始item

    public PlayerChapterView(Context context) {
        super(context);
        View.inflate(context, R.layout.hls_chapter_layout, this);
        initViews();// 初始化view
    }

    /**
     * 初始化view
     */
    private void initViews() {
        this.tabLayout = (TabLayout) this.findViewById(R.id.chapter_tab);
        this.viewPager = (ViewPager) this.findViewById(R.id.tab_pager);
        this.downloadTab = this.findViewById(R.id.tab_main_download);
        this.noteTab = this.findViewById(R.id.tab_main_note);
        this.askTab = this.findViewById(R.id.tab_main_ask);
        this.answerTab = this.findViewById(R.id.tab_main_answer);
        this.loadingView = (PartLoadingView) this.findViewById(R.id.loadingView);
        // The loading view stays visible until setupPages hides it.
        this.loadingView.setVisibility(View.VISIBLE);
        this.studyDayTip = (TextView) findViewById(R.id.tv_stage_study_day_tip);
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        studyDayTipLayout = (RelativeLayout) findViewById(R.id.rl_study_day_tip);
        lastStudyButton = (ImageView) findViewById(R.id.iv_player_jlsc);
        // Listeners are bound right after the lookups, so every clickable view must exist in the
        // layout or this throws NullPointerException.
        bindClicks();
    }

    private void bindClicks() {
        this.downloadTab.setOnClickListener(tabClickListener);
        this.noteTab.setOnClickListener(tabClickListener);
        this.askTab.setOnClickListener(tabClickListener);
        this.answerTab.setOnClickListener(tabClickListener);
        this.closeButton.setOnClickListener(tabClickListener);
        this.lastStudyButton.setOnClickListener(tabClickListener);

    }

    /**
     * 添加tab页
     * @param supportFragmentManager
     */
    public void setupPages(FragmentManager supportFragmentManager) {

        // Each call builds a fresh adapter with new fragment instances from the given
        // FragmentManager.
        this.loadingView.setVisibility(View.GONE);
        pagerAdapter = new PlayerPagerAdapter(supportFragmentManager, getContext());
        pagerAdapter.addFragment(new PaperFragment(), "\u8bb2\u4e49");
        // Every branch adds the same video list fragment with KEY_TYPE "video_type"; the branches
        // differ only in the tab title and the stage tip.
        if (PlayerState.getInstance().isCourseStage) {
            StudyCourseStageBean.ResultBean.CourseStageListBean stageListBean = PlayerState.getInstance().getCourseStage();
            if (stageListBean != null) {
                // Status 1 shows the tip and the continue button. Any other status hides only the
                // tip layout and leaves the continue button as the layout set it.
                if (stageListBean.getStageStatus() == 1) {
                    studyDayTipLayout.setVisibility(VISIBLE);
                    lastStudyButton.setVisibility(VISIBLE);
                    studyDayTip.setText(stageListBean.getStudyDayTip());
                } else {
                    studyDayTipLayout.setVisibility(View.GONE);
                }
                PlayerVideoListFragment playerVideoListFragment = new PlayerVideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString(PlayerKeys.KEY_TYPE, "video_type");
                playerVideoListFragment.setArguments(bundle);
                // Here the stage name becomes the tab title, whereas the other two branches use a
                // fixed title.
                pagerAdapter.addFragment(playerVideoListFragment, stageListBean.getStageName());
            } else {
                PlayerVideoListFragment videoListFragment = new PlayerVideoListFragment();
                Bundle bundle = new Bundle();
                bundle.putString(PlayerKeys.KEY_TYPE, "video_type");
                videoListFragment.setArguments(bundle);
                pagerAdapter.addFragment(videoListFragment, "\u5168\u90e8\u7ae0\u8282");
            }
        } else {
            PlayerVideoListFragment playerVideoListFragment = new PlayerVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PlayerKeys.KEY_TYPE, "video_type");
            playerVideoListFragment.setArguments(bundle);
            pagerAdapter.addFragment(playerVideoListFragment, "\u5168\u90e8\u7ae0\u8282");
        }
        viewPager.setAdapter(pagerAdapter);// 视频列表和讲义
        // The tab strip is linked after the adapter is set, so it builds its tabs from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * One listener handles all six views by id. An Intent is built on each click, but only the tab
     * branches that pass their checks start it.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent bottomTabIntent = new Intent(getContext(), PlayerBottomTabActivity.class);
            switch (v.getId()) {
                case R.id.tab_main_download: {
                    // A null or empty chapter list shows a toast and opens nothing.
                    if(!(PlayerState.getInstance().getChapters() != null && PlayerState.getInstance().getChapters().size() > 0)){
                        ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.player_no_download));
                    }else {
                        // Stage data and the boolean flag are attached only for staged courses.
                        if(PlayerState.getInstance().isCourseStage){
                            bottomTabIntent.putExtra("courseStageListBean", PlayerState.getInstance().getCourseStage());
                            bottomTabIntent.putExtra("isCourseStage",true);
                        }
                        bottomTabIntent.putExtra("type", 1);
                        getContext().startActivity(bottomTabIntent);
                    }
                    break;
                }
                case R.id.tab_main_note: {
                    // The analytics event is logged before the video check, so it counts taps even
                    // when no note screen opens.
                    MobclickAgent.onEvent(getContext(), "khjc_01_bj");
                    if(PlayerState.getInstance().getVideo() != null) {
                        bottomTabIntent.putExtra("type", 2);
                        getContext().startActivity(bottomTabIntent);
                    }else{
                        ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.player_no_note));
                    }
                    break;
                }
                case R.id.tab_main_ask: {
                    MobclickAgent.onEvent(getContext(), "khjc_01_tw");
                    askQuestion();
                    break;
                }
                case R.id.tab_main_answer: {
                    MobclickAgent.onEvent(getContext(), "khjc_01_dy");
                    // Opens the answer screen with no state check, unlike the download and note
                    // tabs.
                    bottomTabIntent.putExtra("type", 3);
                    getContext().startActivity(bottomTabIntent);
                    break;
                }
                case R.id.iv_cancel://关闭学习阶段提示
                    studyDayTipLayout.setVisibility(View.GONE);
                    break;
                case R.id.iv_player_jlsc://继续上次学习
                    // Only sets the flag in PlayerRecordUtil; this view does not start playback
                    // itself.
                    PlayerRecordUtil.setContinueLastStudy(true);
                    break;
            }
        }
    };

    private void askQuestion() {
        // The checks run in order. With no network, the network toast is shown. Otherwise video,
        // cware and paper must all be non-null, or the ask toast is shown.
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            VideoBean video = PlayerState.getInstance().getVideo();
            Cware cware = PlayerState.getInstance().getCware();
            DLPaperForClass paperNow = PlayerState.getInstance().getPaper();
            int chapterIndex = PlayerState.getInstance().getChapterIndex();
            if (video != null && cware != null && paperNow != null) {
                // The normalized id goes to the question screen, while buildPaperUrl reads
                // video.getVideoID() directly.
                String vid = StringUtil2.normalize(video.getVideoID());
                String cwareID = cware.getCwID();
                String paperUrl = buildPaperUrl(chapterIndex, paperNow, cware, video);
                // For chapter "Ch1" and video "Intro" the subject is "Ch1-Intro"; the description
                // is the video name alone.
                String faqSubjectName = video.getChapterName() + "-" + video.getVideoName();
                String faqDescription = video.getVideoName();
                FaqAskActivity.startFromJy(getContext(), 2, 2, faqSubjectName, vid, "16", "", paperUrl, faqDescription, cwareID);
            } else {
                ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.player_no_ask));
            }
        } else {
            ToastUtil.showToast(getContext(), getContext().getResources().getString(R.string.player_no_net_video));
        }
    }

    public String buildPaperUrl(int chapterIndex, DLPaperForClass paperNow, Cware cware, VideoBean video) {
        // Returns "" when paperNow is null. cware and video are dereferenced without checks, so
        // they must be non-null whenever paperNow is.
        String paperUrl = "";
        // 处理html字符串
        if (null != paperNow) {
            String timeStr = getChapterTime(chapterIndex, paperNow);
            // The image base address comes from the "imageapi" config property.
            String imageURL = ConfigManager.getInstance().getConfig().getProperty("imageapi");
            paperUrl = PaperHtmlUtil.buildPaperUrl(paperNow.isUseNewPaper(), imageURL, cware.getCwareUrl(), timeStr, cware.getCwareID(),
                    video.getVideoID());
            //ショーログ
            DebugLog.d(">>>>paperUrl " + paperUrl);
        }
        return paperUrl;
    }

    public String getChapterTime(int chapterIndex, DLPaperForClass paperNow) {
        String chapterTime = "";
        if (null != paperNow) {
            // Passes chapterIndex to the timelist lookup; getTimelist() is not null-checked.
            chapterTime = paperNow.getTimelist().getNodeIdByTime(chapterIndex);
        }
        return chapterTime;
    }
}
