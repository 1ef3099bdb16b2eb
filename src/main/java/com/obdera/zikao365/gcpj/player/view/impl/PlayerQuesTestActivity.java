/*
 * Shows a random stored question for the test id given in the intent, and lets the user either
 * open the question screen or send one of two choices back to the caller. Both choice buttons
 * finish with result code 201 and differ only in the INTENT_TYPE_POINT_TEST extra, 210 or 211, so
 * the caller must read that extra to tell them apart. On creation it also starts a question load
 * through PlayerQuesLoader with fixed arguments.
 */
package com.obdera.zikao365.gcpj.player.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.playback.PlayerQuesLoader;
import com.obdera.zikao365.gcpj.player.playback.QuesLoaderHolder;
import com.obdera.zikao365.gcpj.player.model.cache.VideoQuestionDao;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.questionbank.view.impl.DoQuestionLauncher;

public class PlayerQuesTestActivity extends Activity implements View.OnClickListener {
    private String testId;
    /**
     * Read from the "backTime" extra, -1 when absent; only stored here.
     */
    private int    backTime;
    /**
     * Read from the "pointTestStartTime" extra, -1 when absent; only stored here.
     */
    private int    pointTestStartTime;
    private TextView questionTextView;
    private Button doQuesButton;
    private Button doVideoButton;
    private Button tryVideoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_view);

        // Both callbacks are empty, so whether this load succeeds or fails changes nothing on this
        // screen.
        PlayerQuesLoader.getInstance().loadPlayerQues("1", "1", "[{\"pointOpenType\":\"z\",\"testID\":\"8288\"}]", new QuesLoaderHolder.QuesLoadCallback() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onLoadFailed() {

            }
        });


        doQuesButton = (Button) this.findViewById(R.id.btn_do_ques);
        doVideoButton = (Button) this.findViewById(R.id.btn_do_video);
        tryVideoButton = (Button) this.findViewById(R.id.btn_try_video);

        doQuesButton.setOnClickListener(this);
        doVideoButton.setOnClickListener(this);
        tryVideoButton.setOnClickListener(this);

        questionTextView = (TextView) this.findViewById(R.id.tv_ques);
        Intent intent = getIntent();
        backTime = intent.getIntExtra("backTime", -1);
        pointTestStartTime = intent.getIntExtra("pointTestStartTime", -1);
        testId = intent.getStringExtra("testID");

        // testId is null when the extra is missing; a null result from the DAO leaves the text
        // view with its layout text.
        QuestionsListBean listBean = VideoQuestionDao.getRandomQuestion(testId);
        if (listBean != null) {
            questionTextView.setText(listBean.getQuestionStr());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_do_ques:
                // Each press draws a fresh random question first, then opens the question screen
                // with empty arguments; an exception from the launch is only printed, and the
                // screen stays open.
                QuestionsListBean listBean = VideoQuestionDao.getRandomQuestion(testId);
                if (listBean != null) {
                    questionTextView.setText(listBean.getQuestionStr());
                }

                try {
                    DoQuestionLauncher.startDoQuestionForResult(this, "", "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_do_video:
                Intent returnIntent = new Intent();
                // 210 marks this button; the try button below sends 211 under the same key and the
                // same result code.
                returnIntent.putExtra("INTENT_TYPE_POINT_TEST", 210);
                setResult(201, returnIntent);
                finish();
                break;
            case R.id.btn_try_video:
                Intent returnIntent2 = new Intent();
                returnIntent2.putExtra("INTENT_TYPE_POINT_TEST", 211);
                setResult(201, returnIntent2);
                finish();
                break;
        }
    }
}
