package com.obdera.zikao365.gcpj.download.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * <pre>
 *     desc   : 下载通用View接口
 * </pre>
 */
public interface DownloadView extends LoadingView {

    /**
     * 显示空
     */
    void showEmpty();

}
