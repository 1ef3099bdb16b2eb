package com.obdera.baseui.activity.views;

import android.content.Context;

/**
 * Base of the title bars placed in the base_title slot of activity_base.
 */
public abstract class BaseTitleView extends BaseView {

    public BaseTitleView(Context context) {
        super(context);
    }
}
