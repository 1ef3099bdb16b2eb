/*
 * Holds a free-text answer box for a subjective question and turns its text into a UserAnswer.
 * setExamType inflates the layout and must be called first. Only exam type 256 keeps the panel
 * visible with the edit box; any other type hides it. bindAnswer must run before
 * getZhuGuanUserAnswer, which reads the bound question's id and right answer.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.util.TimeUtils;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;

public class ZhuGuanQuesExamPanel extends LinearLayout {

	private EditText answerEdit;
	private int examType;
	private PaperQuestionInfoBean questionInfo;

	public ZhuGuanQuesExamPanel(Context context) {
		super(context);
	}

	public void setExamType(int examType) {
		LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_zhuguan_ques_exam, this, true);
		setOrientation(LinearLayout.VERTICAL);
		this.examType = examType;

		if (examType == 256) {
			// answerEdit is assigned only for type 256, and every later use of it sits behind the
			// same check.
			answerEdit = (EditText) findViewById(R.id.inputAnswerEditText);
		}else{
			setVisibility(View.GONE);
		}
	}

	public void bindAnswer(PaperQuestionInfoBean questionInfo, UserAnswer mark) {
		this.questionInfo = questionInfo;
		if (examType == 256) {
			if (mark != null) {
				answerEdit.setText(mark.getUserAnswer());
			}
		} else {
			if (mark != null) {
				if (mark.getUserScore() != 0.0f) {
				}
			}
		}
	}

	public UserAnswer getZhuGuanUserAnswer() {

		UserAnswer userAnswer = new UserAnswer();
		userAnswer.setRightAnswer(questionInfo.getAnswer());
		userAnswer.setQuestionId(questionInfo.getQuestionID());
		userAnswer.setZhuGuanQues(true);
		if (examType == 256) {

			// The answer time is stamped on every call. Empty text leaves the user answer unset.
			userAnswer.setAnswerTime(TimeUtils.currentDateTime());
			String answerText = answerEdit.getText().toString();
			if (!StringUtil2.isEmpty(answerText)) {
				userAnswer.setUserAnswer(answerText);
			}
		}
		return userAnswer;

	}
}
