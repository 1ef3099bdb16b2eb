package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.R;

/**
 * A piece of screen (title, message or loading overlay) that the base activities and fragments
 * place around their content. The view is built once, on the first getView().
 */
public abstract class BaseView {

    protected Context context;
    protected View view;

    public BaseView(Context context) {
        this.context = context;
    }

    /**
     * Builds the view; called once, by the first getView().
     */
    public abstract View createView();

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    public View getContentView() {
        return getView();
    }

    public Context getContext() {
        return context;
    }

    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    public void hide() {
        getView().setVisibility(View.GONE);
    }

    public void dismiss() {
        hide();
    }

    public boolean isShowing() {
        return getView().getVisibility() == View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        getView().setVisibility(visibility);
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    // A title bar lays out its parts under the ids below (see common_title_bar.xml); the getters
    // find them in any title view built that way.

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.bar_title);
    }

    public TextView getTitleText() {
        return getTitleTextView();
    }

    public TextView getTitleView() {
        return getTitleTextView();
    }

    public Button getLeftButton() {
        return (Button) findViewById(R.id.bar_left_btn);
    }

    public Button getBackButton() {
        return getLeftButton();
    }

    public View getBackView() {
        return getLeftButton();
    }

    public View getLeftView() {
        return getLeftButton();
    }

    public Button getRightButton() {
        return (Button) findViewById(R.id.bar_right_btn);
    }

    public TextView getRightText() {
        return getRightButton();
    }

    public TextView getRightView() {
        return getRightButton();
    }

    public TextView getRightTextView() {
        return getRightButton();
    }

    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.bar_right_image);
    }

    public View getRightLayout() {
        return findViewById(R.id.bar_right_layout);
    }
}
