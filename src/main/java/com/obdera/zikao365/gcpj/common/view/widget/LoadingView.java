/*
 * Inflates the app's loading layout for the base loading view and hands it the text view, so the
 * base class can put the loading message there.
 */
package com.obdera.zikao365.gcpj.common.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.zikao365.gckh.R;

/**
 * The app's loading overlay: a spinner and a line of text.
 */
public class LoadingView extends BaseLoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Inflated with no parent, so the layout params come from whatever container adds the
        // returned view.
        View layout = View.inflate(context, R.layout.common_loading_view, null);
        textView = (TextView) layout.findViewById(R.id.common_loading_text);
        return layout;
    }
}
