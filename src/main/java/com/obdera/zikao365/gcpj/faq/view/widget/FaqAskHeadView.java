/*
 * A vertical LinearLayout that inflates view_faq_ask_head into itself and keeps references to its
 * parts. Callers fill in the category icon and title with setFaqIcon and setSence, and read the
 * question text with getQuestion. They drive the recording indicator through the returned layout,
 * volume icon and time views, so all showing, hiding and updating of that indicator happens
 * outside this class.
 */
package com.obdera.zikao365.gcpj.faq.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

/**
 * Top of the ask screen: the category icon and title (sence), the question field, and the
 * recording indicator (volume icon, elapsed and maximum time) shown while a voice is recorded.
 */
public class FaqAskHeadView extends LinearLayout {
    private View topView;
    private ImageView iconView;
    private TextView senceText;
    private EditText questionEdit;
    private View recordLayout;
    private ImageView volumeIcon;
    private TextView timeText;
    private TextView maxTimeText;

    public FaqAskHeadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflating into this view with attach set to true makes the layout's views children of
        // this one, which is why findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.view_faq_ask_head, this, true);
        topView = findViewById(R.id.ll_faq_ask_top);
        iconView = (ImageView) findViewById(R.id.iv_faq_ask_icon);
        senceText = (TextView) findViewById(R.id.tv_faq_ask_sence);
        questionEdit = (EditText) findViewById(R.id.et_faq_ask_question);
        recordLayout = findViewById(R.id.ll_faq_ask_record);
        volumeIcon = (ImageView) findViewById(R.id.iv_faq_ask_volume);
        timeText = (TextView) findViewById(R.id.tv_faq_ask_time);
        maxTimeText = (TextView) findViewById(R.id.tv_faq_ask_maxtime);
    }

    public View getTopView() {
        return topView;
    }

    /**
     * The icon tells the question's category type apart.
     */
    public void setFaqIcon(int categoryType) {
        // Sets the drawable's level, so the icon shows whichever item of a level-list drawable
        // covers the given category value.
        iconView.setImageLevel(categoryType);
    }

    public void setSence(String sence) {
        senceText.setText(sence);
    }

    public String getQuestion() {
        // The text is trimmed, so a field that holds only spaces reads as an empty string.
        return questionEdit.getText().toString().trim();
    }

    public View getRecordLayout() {
        return recordLayout;
    }

    public TextView getMaxTimeText() {
        return maxTimeText;
    }

    public TextView getTimeText() {
        return timeText;
    }

    public ImageView getVolumeIcon() {
        return volumeIcon;
    }
}
