/*
 * Maps a video ID to the index of the chapter holding it by scanning each chapter's video list in
 * order. Null or empty chapter and video lists, and null entries, are skipped.
 */
package com.obdera.zikao365.gcpj.player.playback;

import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.List;

/**
 * 视频章节工具类
 */

public class VideoChapterUtil {

    /**
     * 查找视频所在章节的位置
     *
     * @param videoChapterList 视频章节集合
     * @param videoID           播放的视频id
     * @return 播放的视频在视频章节集合中的位置，未找到时为0
     */
    public static int findChapterIndex(List<VideoChapterBean> videoChapterList, String videoID) {
        // Also returned when nothing matches, so a miss looks the same as a hit in the first
        // chapter.
        int chapterIndex = 0;
        if (videoChapterList != null && videoChapterList.size() > 0) {
            for (int chapterPos = 0; chapterPos < videoChapterList.size(); chapterPos++) {
                List<VideoBean> videoList = videoChapterList.get(chapterPos).getVideoList();
                if (videoList != null && videoList.size() > 0) {
                    for (int videoPos = 0; videoPos < videoList.size(); videoPos++) {
                        VideoBean videoBean = videoList.get(videoPos);
                        // videoID must be non-null once any video is reached, because equals is
                        // called on it.
                        if (videoBean != null && videoID.equals(videoBean.getVideoID())) {
                            // The first match wins, so a duplicated ID gives its earliest chapter;
                            // with chapters [v1] and [v2, v3], searching v3 returns 1.
                            return chapterPos;
                        }
                    }
                }
            }
        }
        return chapterIndex;
    }

}
