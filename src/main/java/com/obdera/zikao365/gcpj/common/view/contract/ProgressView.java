package com.obdera.zikao365.gcpj.common.view.contract;

import com.obdera.cache.ApiException;

/**
 * Adds a progress display, switched by isVisible, that shows a message.
 */
public interface ProgressView extends LoadingView
{
    void showProgress(boolean isVisible,String message);

    /**
     * A request failed with the server's error; screens that show it override this.
     */
    default void onApiError(ApiException error) {
    }
}
