/*
 * Playback contract: implementers receive a Cware with its VideoBean to start playing, or a text
 * message to show.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;

/**
 * Desc : 跳转到播放视频界面View
 */

public interface CwarePlayView extends BaseStudyView {
    void playCware(Cware randomCware, VideoBean videoBean);

    void showPlayMessage(String msg);
}
