package com.obdera.baseui.activity.views;

import android.view.View;

/**
 * A state overlay that the base screens lay over their content: a message, an image, a retry
 * button, or a loading line. Screens hold one as their "top view" and one as their "bottom view";
 * every overlay (BaseErrorView, BaseLoadingView) can serve as either.
 */
public interface LoadingView {

    View getView();

    View getContentView();

    void show();

    void hide();

    void dismiss();

    void setMessage(CharSequence msg);

    void setMessageRes(int resId);

    void setRetryVisible(boolean visible);

    void setRetryListener(View.OnClickListener listener);

    void setImageVisible(boolean visible);

    void setEmptyVisible(boolean visible);

    /**
     * The overlay's default state after a failed load.
     */
    void showDefaultError();

    /**
     * true shows the overlay, false hides it.
     */
    default void setLoading(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    default void setText(CharSequence msg) {
        setMessage(msg);
    }

    default void setErrorText(CharSequence msg) {
        setMessage(msg);
    }

    default void setErrorText(int resId) {
        setMessageRes(resId);
    }

    default void setErrorTextRes(int resId) {
        setMessageRes(resId);
    }

    default void setErrText(CharSequence msg) {
        setMessage(msg);
    }

    default void setEmptyText(CharSequence msg) {
        setMessage(msg);
    }

    default void setLoadingText(CharSequence msg) {
        setMessage(msg);
    }

    default void showRetry(boolean visible) {
        setRetryVisible(visible);
    }

    default void showRetryButton(boolean visible) {
        setRetryVisible(visible);
    }

    default void setRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    default void setOnRetryClickListener(View.OnClickListener listener) {
        setRetryListener(listener);
    }

    default void showImage(boolean visible) {
        setImageVisible(visible);
    }

    default void showView(boolean visible) {
        setLoading(visible);
    }

    default void setVisible(boolean visible) {
        setLoading(visible);
    }

    default void setViewVisible(boolean visible) {
        setLoading(visible);
    }

    default void showView() {
        show();
    }

    default void hideView() {
        hide();
    }

    default void showLoading() {
        show();
    }

    default void hideLoading() {
        hide();
    }
}
