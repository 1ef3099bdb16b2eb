/*
 * Error panel for the player's load state. createView inflates the layout and caches the message
 * text, the retry button and the logo image, and every other method writes to those cached views,
 * so createView must have run before any setter is called. showDefaultError sets a fixed image and
 * a network-failure message. setLoading maps true to show and false to hide.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseErrorView;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;

public class LoadErrorView extends BaseErrorView {
    private Button retryButton;
    private TextView messageView;
    private ImageView logoView;

    public LoadErrorView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.player_loadingerror_view, null);
        messageView = (TextView) view.findViewById(R.id.phone_error_textview);
        retryButton = (Button) view.findViewById(R.id.re_btj);
        logoView = (ImageView) view.findViewById(R.id.iv_error_logo);
        return view;
    }

    public void setImageRes(int imgRes) {
        logoView.setImageResource(imgRes);
    }

    @Override
    public void setMessage(CharSequence msg) {
        messageView.setText(msg);
    }

    @Override
    public void setMessageRes(int errorRes) {
        // The resource id is turned into text through DensityUtil.getString, not through this
        // view's own context.
        messageView.setText(DensityUtil.getString(errorRes));
    }

    @Override
    public void setRetryListener(View.OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    @Override
    public void showDefaultError() {
        setImageRes(R.drawable.image_wnr);
        messageView.setText("网络不给力，稍后再试试吧～");
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            show();
        } else {
            hide();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so hiding it does not
     * shift the message or the logo.
     */
    @Override
    public void setRetryVisible(boolean visible) {
        if (visible) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.INVISIBLE);
        }
    }
}
