package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

/**
 * 题库模块View
 */

public interface QuestionBankView extends ProgressView {
}
