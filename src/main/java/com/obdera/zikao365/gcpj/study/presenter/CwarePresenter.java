/*
 * Presenter that holds a single Cware field and adds no behavior.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.zikao365.gcpj.study.entities.Cware;

/**
 * des: 单个课件的presenter
 */
public class CwarePresenter extends BasePresenter {

    public Cware cware;

}
