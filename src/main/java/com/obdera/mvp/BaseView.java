package com.obdera.mvp;

import android.content.Context;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.ToastUtil;

/**
 * The view side of a presenter (a screen or part of one).
 */
public interface BaseView {

    /**
     * Shows a failed request's message; by default as a toast when the view is a screen (a Context)
     * or a fragment attached to one.
     */
    default void showError(ApiException e) {
        Context context = null;
        if (this instanceof Context) {
            context = (Context) this;
        } else if (this instanceof android.support.v4.app.Fragment) {
            context = ((android.support.v4.app.Fragment) this).getActivity();
        }
        if (context != null && e != null && e.getMessage() != null) {
            ToastUtil.show(context, e.getMessage());
        }
    }
}
