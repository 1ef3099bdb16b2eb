package com.obdera.baseui.activity.views;

import android.content.Context;

/**
 * Base of the loading overlays (a spinner and a line of text in textView).
 */
public abstract class BaseLoadingView extends BaseErrorView {

    public BaseLoadingView(Context context) {
        super(context);
    }
}
