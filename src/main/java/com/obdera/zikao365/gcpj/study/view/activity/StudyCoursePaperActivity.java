/*
 * Shows the paper belonging to a video lesson. initViews puts the Cware and VideoBean from the
 * intent on a VideoPresenter and calls loadVideo. playCware then builds a DLPaperForClass from
 * those two objects, styles it and adds it to the layout. showPlayMessage writes a message into
 * the title.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.cache.ApiException;
import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.presenter.VideoPresenter;
import com.obdera.zikao365.gcpj.study.view.contract.CwarePlayView;

/**
 * 视频试卷页
 */

public class StudyCoursePaperActivity extends BaseStudyPresenterActivity implements CwarePlayView {

    private LinearLayout ll_course_paper;
    private DLPaperForClass paper;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected VideoPresenter newPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_course_paper);
    }

    @Override
    protected void initViews() {
        ll_course_paper = (LinearLayout) findViewById(R.id.ll_course_paper);
        ((VideoPresenter) this.presenter).cware = (Cware) getIntent().getSerializableExtra("cware");
        ((VideoPresenter) this.presenter).video = (VideoBean) getIntent().getSerializableExtra("video");
        // Both intent extras are stored on the presenter before loadVideo is called.
        loadPaper();
    }

    private void loadPaper() {
        ((VideoPresenter) presenter).loadVideo();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void showPlayMessage(String message) {
        titleView.getTitleView().setText(message);
    }

    @Override
    public void playCware(Cware cware, VideoBean video) {
        // The paper is created and loaded only on the first call; later calls reuse it and only
        // reapply colour, content and layout.
        if (paper == null) {
            paper = new DLPaperForClass(this);
            String userId = DownloadPathUtil.getPath(this);
            // Passes the cware and video identifiers, the URL and download path, a literal 0, and
            // the value from DownloadPathUtil.getPath as the last argument.
            paper.loadPaper(cware.getCwareID(), cware.getCwID(), cware.getCwareUrl(), video.getVideoID(), video.getDownloadPath(), 0, userId);
            paper.applyTextSize();//应用字体大小
        }
        // The colour int is passed as decimal text; an opaque colour has its alpha byte set, so
        // the string is negative.
        paper.setTextColor("" + ContextCompat.getColor(this, R.color.black_999999));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paper.tryShowContent();
        // ViewGroup.addView requires the paper to have no parent yet.
        ll_course_paper.addView(paper, p);
    }
}
