package com.obdera.zikao365.gcpj.common.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.zikao365.gckh.R;

/**
 * The app's message overlay (error or empty list): an image, a message and a retry button.
 */
public class ErrorView extends BaseErrorView {

    public ErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View layout = View.inflate(context, R.layout.common_error_view, null);
        imageView = (ImageView) layout.findViewById(R.id.common_error_image);
        textView = (TextView) layout.findViewById(R.id.common_error_text);
        retryView = layout.findViewById(R.id.common_error_retry);
        return layout;
    }
}
