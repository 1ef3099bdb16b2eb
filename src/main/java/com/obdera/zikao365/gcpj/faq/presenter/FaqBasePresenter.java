/*
 * Base presenter for FAQ screens; its model is the shared FaqModel instance, obtained through
 * createFaqModel so a subclass can substitute a different model.
 */
package com.obdera.zikao365.gcpj.faq.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.faq.model.FaqModel;
import com.obdera.zikao365.gcpj.faq.view.callback.FaqMessageView;

public class FaqBasePresenter<V extends FaqMessageView> extends BasePresenter<BaseModel, V> {



    @Override
    public BaseModel createModel() {
        return createFaqModel();
    }

    public FaqModel createFaqModel() {
        return FaqModel.getInstance();
    }
}
