/*
 * Fills in the parts of a state overlay built by a subclass. Each setter first forces the view to
 * be built, then changes its part only if that part exists. Calls made before the overlay is shown
 * still take effect, and parts a subclass lacks are skipped.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the state overlays. A subclass builds the view in createView and sets textView,
 * retryView, imageView and emptyView to the parts it has (any may stay null).
 */
public abstract class BaseErrorView extends BaseView implements ErrorView {

    protected TextView textView;
    protected View retryView;
    protected ImageView imageView;
    protected View emptyView;

    public BaseErrorView(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence msg) {
        // Building the view here runs createView, which is where the subclass assigns textView;
        // before that the field is still null.
        getView();
        if (textView != null) {
            textView.setText(msg);
        }
    }

    @Override
    public void setMessageRes(int resId) {
        // Resolved through the stored context, then handled as any other message.
        setMessage(context.getString(resId));
    }

    @Override
    public void setRetryVisible(boolean visible) {
        getView();
        if (retryView != null) {
            retryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        getView();
        if (retryView != null) {
            retryView.setOnClickListener(listener);
        }
    }

    @Override
    public void setImageVisible(boolean visible) {
        getView();
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        getView();
        if (emptyView != null) {
            emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showDefaultError() {
        // Sets the fixed message and shows the retry part, but does not make the overlay itself
        // visible.
        setMessage("网络不给力，稍后再试试吧～");
        setRetryVisible(true);
    }
}
