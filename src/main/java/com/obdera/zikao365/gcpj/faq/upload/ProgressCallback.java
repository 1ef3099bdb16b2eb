/*
 * Callback that reports an integer progress value for an object of type T.
 */
package com.obdera.zikao365.gcpj.faq.upload;

/**
 * 上传过程回调
 */

public interface ProgressCallback<T> {

    void onProgress(T object, int progress);

}
