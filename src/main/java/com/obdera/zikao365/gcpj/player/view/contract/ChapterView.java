/*
 * View contract for the chapter panel: it shows chapter lists and chapter info, and reports the
 * current chapter's name back to its caller.
 */
package com.obdera.zikao365.gcpj.player.view.contract;

import com.obdera.zikao365.gcpj.player.model.entity.PlayerCharpterInfoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.ArrayList;

public interface ChapterView extends BasePlayerView {

    void showChapters(ArrayList<VideoChapterBean> chapters);

    String getCurrentChapterName();

    void showChapterInfo(PlayerCharpterInfoBean updateData);
}
