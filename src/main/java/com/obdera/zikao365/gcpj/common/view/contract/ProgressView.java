package com.obdera.zikao365.gcpj.common.view.contract;

/**
 * Adds a progress display, switched by isVisible, that shows a message.
 */
public interface ProgressView extends LoadingView
{
    void showProgress(boolean isVisible,String message);
}
