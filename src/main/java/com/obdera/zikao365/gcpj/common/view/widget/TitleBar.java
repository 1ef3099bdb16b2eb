package com.obdera.zikao365.gcpj.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseTitleView;
import com.obdera.zikao365.gckh.R;

/**
 * The app's title bar: a back button (closes the screen unless a screen sets its own listener),
 * the title, a right text button (hidden until a screen gives it a text or shows it) and a right
 * image (hidden until a screen shows it).
 */
public class TitleBar extends BaseTitleView {

    public TextView leftText;

    public TitleBar(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View bar = View.inflate(context, R.layout.common_title_bar, null);
        // Keeps the bar's own height when a container adds it.
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.title_bar_height)));
        leftText = (TextView) bar.findViewById(R.id.bar_left_text);
        final TextView rightButton = (TextView) bar.findViewById(R.id.bar_right_btn);
        // A screen that gives the right button a text shows it.
        rightButton.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    rightButton.setVisibility(View.VISIBLE);
                }
            }
        });
        bar.findViewById(R.id.bar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
        return bar;
    }
}
