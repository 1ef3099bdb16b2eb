/*
 * Intro screen shown before face capture. It reads option and from from the intent and, when the
 * check button is tapped, passes both unchanged to FaceDetectNavigator.startFaceDetect.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;

public class FaceDetectHintActivity extends BaseCommonActivity implements View.OnClickListener {

    private TextView checkButton;
    private String option = "1";
    private int from = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.face_detect_hint_activity);
    }

    /**
     * Overrides initParams without calling super, so BaseCommonActivity's translucent status bar
     * and title padding are not applied here. A missing option extra yields null, replacing the
     * "1" default.
     */
    @Override
    protected void initParams() {
        option = getIntent().getStringExtra("option");
        from = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText("刷脸");
        titleView.getLeftButton().setVisibility(View.VISIBLE);
        checkButton = (TextView) findViewById(R.id.btn_check);
    }

    @Override
    protected void initListeners() {
        checkButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check:
                FaceDetectNavigator.startFaceDetect(this, option, from);
                break;
            default:
                break;
        }
    }
}
