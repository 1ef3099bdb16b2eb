/*
 * Holds the player's current session in one process-wide mutable object, reached through a
 * synchronized lazy singleton. loadFromIntent fills the courseware, video, subject, position and
 * course-stage fields from Intent extras. Callers then set chapters, indices, the current video
 * and the paper as playback proceeds. clear drops the singleton, so the next getInstance call
 * starts a fresh, empty state.
 */
package com.obdera.zikao365.gcpj.player.model.state;

import android.content.Context;
import android.content.Intent;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class PlayerState {
    private String videoId;
    private String eduSubjectId;
    private Cware cware;
    private DLPaperForClass paper;
    private List<VideoChapterBean> chapters;
    private int position;
    private String cwareId;
    /**
     * Both indices start at 0 and are reset to 0 by clear.
     */
    private int chapterIndex = 0;
    private int playbackIndex = 0;
    private VideoBean video;

    public StudyCourseStageBean.ResultBean.CourseStageListBean getCourseStage() {
        return courseStage;
    }

    private StudyCourseStageBean.ResultBean.CourseStageListBean courseStage;
    public boolean isReady = false;

    private ArrayList<String> stageVideoIds;
    private static String logTag = PlayerState.class.getSimpleName();
    //当前播放视频是否为阶段培训视频
    public boolean isCourseStage=false;

    public static synchronized PlayerState getInstance() {
        if (instance == null) instance = new PlayerState();
        return instance;
    }
    private static PlayerState instance;

    /**
     * The intent must carry a Serializable cware extra, because eduSubjectId is read from it at
     * once and a missing extra throws NullPointerException. A missing stageVideoIds extra leaves
     * the list null, and isCourseStage defaults to false. cwareId, the chapters and the indices
     * are not touched here.
     */
    public void loadFromIntent(Intent intent, Context context, int position) {
        this.cware = (Cware) intent.getSerializableExtra("cware");
        this.videoId = intent.getStringExtra("videoID");
        this.eduSubjectId = cware.getEduSubjectID();
        this.position = position;
        stageVideoIds=intent.getStringArrayListExtra("stageVideoIds");

        isCourseStage=intent.getBooleanExtra("isCourseStage",false);
        courseStage=(StudyCourseStageBean.ResultBean.CourseStageListBean)intent.getSerializableExtra("courseStageListBean");
    }


    public int getPlaybackIndex() {
        return playbackIndex;
    }

    public void setPlaybackIndex(int playbackIndex) {
        this.playbackIndex = playbackIndex;
    }

    public DLPaperForClass getPaper() {
        return paper;
    }

    public void setPaper(DLPaperForClass paper) {
        this.paper = paper;
    }

    public Cware getCware() {
        return cware;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }




    public String getEduSubjectId() {
        return eduSubjectId;
    }



    public int getPosition() {
        return position;
    }



    public List<VideoChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<VideoChapterBean> chapters) {
        this.chapters = chapters;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }



    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }



    /**
     * Unregisters this object from the default EventBus and nulls the static instance, so later
     * getInstance calls build a new state. Code that kept the old reference still sees videoId,
     * eduSubjectId, position, video and the stage fields, which clear leaves unchanged.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
        chapters = null;
        cware = null;
        instance=null;
        chapterIndex = 0;
        playbackIndex = 0;
        paper=null;
    }


    public ArrayList<String> getStageVideoIds() {
        return stageVideoIds;
    }
}
