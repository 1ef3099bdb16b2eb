/*
 * Shows a spinning loading indicator with a message. Each constructor inflates the loading layout
 * into this FrameLayout, looks up the text and circle image, and starts the circle's rotation at
 * once, whether or not the view is visible.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.zikao365.gcpj.common.util.AnimationHelper;
import com.obdera.zikao365.gckh.R;

/**
 * 网课加载中局部view
 */

public class PartLoadingView extends FrameLayout {

    private TextView loadingText;
    private ImageView refreshCircle;

    public PartLoadingView(Context context) {
        super(context);
        initView();
    }

    public PartLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PartLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.course_new_part_loading, this);
        loadingText = (TextView) this.findViewById(R.id.phone_loading_textview);
        refreshCircle = (ImageView) this.findViewById(R.id.iv_refresh_circle);
        AnimationHelper.startRotateAnimation(getContext(), refreshCircle);
    }

    /**
     * 设置加载提示文案
     * @param info
     */
    public void setLoadingText(String info) {
        // Relies on the inflated layout containing the text id; if it does not, loadingText is
        // null and this throws NullPointerException.
        loadingText.setText(info);
    }
}
