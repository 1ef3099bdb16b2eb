/*
 * Callback that receives either a successful result of type T or a cancel notice.
 */
package com.obdera.zikao365.gcpj.faq.upload;

/**
 * 上传结果回调
 */

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onCancel();

}
