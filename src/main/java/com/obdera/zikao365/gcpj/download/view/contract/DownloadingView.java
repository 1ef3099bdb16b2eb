/*
 * Callbacks the download presenter uses to drive the downloading screen: loading display,
 * confirmation and no-Wi-Fi dialogs, select-all and selection-state updates, and list refreshes.
 */
package com.obdera.zikao365.gcpj.download.view.contract;

import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;

public interface DownloadingView extends DownloadView {
    /**
     * 显示消息3
     *
     * @param msg
     */
    void showMessage3(String msg);

    /**
     * 显示提示框
     */
    void showDeleteDialog(boolean isAll, VideoBean video);

    /**
     * 设置选项
     *
     * @param mCheckAll
     */
    void setSelectAll(boolean mCheckAll);

    /**
     * 刷新适配器
     */
    void refreshAdapter();

    /**
     * 显示无WiFi对话框
     */
    void showNoWifiDialog();

    /**
     * 隐藏加载框
     */
    void hideLoading3();

    /**
     * 设置选项状态
     */
    void updateSelectState();
}
