package com.obdera.zikao365.gcpj.download.view.contract;

/**
 * <pre>
 *     desc   : 下载路径View接口
 * </pre>
 */

public interface DownloadPathView extends DownloadView {


    /**
     * 设置路径
     *
     * @param path 路径地址
     */
    void setPath(String path);

    /**
     * 隐藏path一栏
     */
    void hidePathView();

    /**
     * 获取路径
     *
     * @return 返回获取的路径
     */
    String getPath();

    /**
     * 点击回调
     */
    void onPathChecked();
}
