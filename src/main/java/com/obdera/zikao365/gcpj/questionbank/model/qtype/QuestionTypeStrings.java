/*
 * Holds the get_que_type_fail string resource, read through AppContext once when the class
 * initializes, so the application context must be set before first use.
 */
package com.obdera.zikao365.gcpj.questionbank.model.qtype;

import com.obdera.cache.BaseStrings;
import com.obdera.b.config.AppContext;
import com.obdera.zikao365.gckh.R;

public class QuestionTypeStrings extends BaseStrings {
    public static final String queTypeFailMessage = AppContext.getContext().getString(R.string.get_que_type_fail);
}
