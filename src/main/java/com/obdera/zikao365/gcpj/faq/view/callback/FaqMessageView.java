/*
 * Base view callback that adds a plain text message to BaseView.
 */
package com.obdera.zikao365.gcpj.faq.view.callback;

import com.obdera.mvp.BaseView;

public interface FaqMessageView extends BaseView {
    void showMessage(String msg);

}
