/*
 * Abstract base joining the MVP BasePresenter with Retryable, for presenters whose views implement
 * ProgressView.
 */
package com.obdera.zikao365.gcpj.common.ui;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

public abstract class BaseCommonPresenter<M extends BaseModel, V extends ProgressView> extends BasePresenter<M, V> implements Retryable {
}
