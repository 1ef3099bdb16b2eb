package com.obdera.zikao365.gcpj.register.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.register.model.RegisterModel;

public class RegisterPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public RegisterModel getModel() {
        return RegisterModel.getInstance();
    }

}
