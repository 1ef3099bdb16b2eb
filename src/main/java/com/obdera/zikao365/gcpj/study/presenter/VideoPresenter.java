/*
 * Starts playback of one courseware. loadVideo needs both cware and video set beforehand and shows
 * the empty state if either is missing. Otherwise it shows the video name and passes both to
 * playCware.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.view.contract.CwarePlayView;

/**
 * des: 播放课件
 */
public class VideoPresenter extends BasePresenter<CwarePlayView> {

    public Cware cware;
    public VideoBean video;

    public void loadVideo() {
        if (cware == null) {
            ((CwarePlayView) mView).showEmpty();
            return;
        }
        if (video == null) {
            ((CwarePlayView) mView).showEmpty();
            return;
        }
        ((CwarePlayView) mView).showPlayMessage(video.getVideoName());
        ((CwarePlayView) mView).playCware(cware,video);
    }
}
