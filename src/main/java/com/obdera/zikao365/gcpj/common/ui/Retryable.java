/*
 * Lets a view ask its presenter to retry; BaseCommonPresenterActivity calls it from the retry
 * button.
 */
package com.obdera.zikao365.gcpj.common.ui;

/**
 * 描述：Presenter可重试接口
 *
 */

public interface Retryable {
    void retry();
}
