package com.obdera.zikao365.gcpj.download.view.contract;

import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;

import java.util.List;

/**
 * <pre>
 *     desc   : 下载章节View接口
 * </pre>
 */

public interface DownloadChapterView extends DownloadView {

    /**
     * 显示消息2
     *
     * @param msg
     */
    void showMessage2(String msg);

    /**
     * 显示章列表
     *
     * @param chapters
     */
    void showChapters(List<VideoChapterBean> chapters);


    /**
     * 设置标题
     *
     * @param title 标题
     */
    void setTitle(String title);

    /**
     * 显示重试
     */
    void showRetry();

    /**
     * 隐藏内容
     */
    void hideContent();

    /**
     * 刷新内容
     */
    void refreshContent();

    /**
     * Shows or hides "download more" for the course type (1 hides it).
     */
    void updateDownloadButton(int state);
}
