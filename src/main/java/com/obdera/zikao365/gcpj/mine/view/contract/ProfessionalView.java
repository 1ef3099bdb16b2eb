/*
 * Loading-aware view that gets professional info; ModifyProfessionalActivity builds its level tabs
 * from it.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.mine.model.entity.ProfessionalInfoBean;

public interface ProfessionalView extends LoadingView {
    void showProfessionalInfo(ProfessionalInfoBean bean);
}
