package com.obdera.zikao365.gcpj.download.view.contract;

/**
 * <pre>
 *     desc   : 下载状态View接口
 * </pre>
 */

public interface DownloadStateView extends DownloadView {


}
