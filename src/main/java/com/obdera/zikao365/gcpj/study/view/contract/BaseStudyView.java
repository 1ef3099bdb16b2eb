/*
 * Base contract for the study screens: adds an empty-state callback to LoadingView.
 */
package com.obdera.zikao365.gcpj.study.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * Desc :  学习view基类
 */

public interface BaseStudyView extends LoadingView {

    void showEmpty();

}
