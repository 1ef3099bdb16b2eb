/*
 * Holds the answer input for one question: only question type 256 shows a text field. bind fills
 * that field from a saved answer, and getZhuGuanUserAnswer reads it back into a new UserAnswer.
 * setQuestionType inflates the layout and must come first, and bind must run before
 * getZhuGuanUserAnswer, which reads the stored question.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;

public class ZhuGuanQuesExamPanel extends LinearLayout {

    private int questionType;
    private EditText editText;
    private PaperQuestionInfoBean questionInfo;

    public ZhuGuanQuesExamPanel(Context context) {
        super(context);
    }

    /**
     * Any other type hides the whole panel and leaves editText null, which is why the later
     * methods check the type before touching it.
     */
    public void setQuestionType(int type) {
        LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_zhuguan_ques_exam, this, true);
        setOrientation(LinearLayout.VERTICAL);
        questionType = type;
        if (questionType == 256) {//只有该题型显示答案输入框
            editText = (EditText) findViewById(R.id.inputAnswerEditText);
        } else {
            setVisibility(GONE);
        }
    }

    public void bind(PaperQuestionInfoBean question, UserAnswer userAnswer) {
        this.questionInfo = question;
        if (questionType == 256) {
            if (userAnswer != null) {
                editText.setText(userAnswer.getUserAnswer());
            }
        } else {
            if (userAnswer != null && userAnswer.getUserScore() != 0) {
                //已做过的主观题
            }
        }
    }

    /**
     * Builds a fresh UserAnswer on every call. Empty input leaves its user answer unset rather
     * than storing an empty string.
     */
    public UserAnswer getZhuGuanUserAnswer() {
        //保存答案到内存
        UserAnswer userAnswer = new UserAnswer();
        userAnswer.setRightAnswer(questionInfo.getAnswer());
        userAnswer.setQuestionId(questionInfo.getQuestionID());//该小题的id
        userAnswer.setZhuGuanQues(true);//该小题为是主观题
        if (questionType == 256) {
            String getText = editText.getText().toString();
            if (!StringUtil2.isEmpty(getText)) {
                userAnswer.setUserAnswer(getText);
            }
        }
        return userAnswer;
    }
}
