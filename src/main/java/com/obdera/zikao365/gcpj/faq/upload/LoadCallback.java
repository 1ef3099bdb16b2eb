/*
 * Callback for a load: a start notice, then the loaded result of type T.
 */
package com.obdera.zikao365.gcpj.faq.upload;

/**
 * 加载回调
 */

public interface LoadCallback<T> {

    void onStart();

    void onResult(T result);

}
