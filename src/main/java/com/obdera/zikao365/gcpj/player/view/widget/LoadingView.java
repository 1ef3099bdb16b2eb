/*
 * Loading panel whose createView inflates the layout and stores its label in the inherited
 * textView, which setMessage writes to. It also starts a rotation on the circle image as soon as
 * the view is built, so the spinner runs from creation without a separate start call. setMessage
 * needs createView to have run first.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseLoadingView;
import com.obdera.zikao365.gcpj.common.util.AnimationHelper;
import com.obdera.zikao365.gckh.R;

public class LoadingView extends BaseLoadingView {
    private ImageView circleView;

    public LoadingView(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence msg) {
        textView.setText(msg);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.player_loading_view, null);
        textView = (TextView) view.findViewById(R.id.phone_loading_textview);
        circleView = (ImageView) view.findViewById(R.id.iv_refresh_circle);
        AnimationHelper.startRotateAnimation(context, circleView);
        return view;
    }
}
