/*
 * Shows the explanation for a question: the user's answer, the right answer and the analysis, all
 * sized from the user's saved text size. bindQuestion fills all three from a PaperQuestionInfoBean
 * and records whether the question has no options. bindUserAnswer rewrites only the user's answer
 * line and reuses that flag, so it gives the intended colour only after bindQuestion has run. The
 * literal string "null" is treated like an empty value throughout. The separator lines are
 * coloured at creation for day or night mode.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.colors.ThemeColors;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CommonContentView;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;

/**
 * 解答面板 provides answer and its solution for a question
 * 
 */
public class SolutionPanel extends LinearLayout {

	private CommonContentView solutionView;
	private CommonContentView rightAnswerView;
	private TextView userAnswerText;
	private TextView descripText;
	private LinearLayout answerLayout;
	private LinearLayout relatePointsLayout;
	/**
	 * Set in bindQuestion on every bind, and also used by bindUserAnswer.
	 */
	private boolean hasNoOptions = false;
	/**
	 * The answer row's orientation from the layout. It is kept so that a question with options can
	 * restore it after a question with no options switched the row to vertical.
	 */
	private int defaultAnswerOrientation;
	private View lineOne, lineTwo;

	public SolutionPanel(Context context) {
		super(context);
		initView();
	}

	public void applyTextSize(int textSize) {
		rightAnswerView.setFontSize(textSize);
		setTextSizeAndSpacing(userAnswerText, textSize);
		setTextSizeAndSpacing(descripText, textSize);
		solutionView.setFontSize(textSize);
	}

	private void setTextSizeAndSpacing(TextView textView, int textSize) {
		// Line spacing is derived from the text size by CommonUtils.scaleDimension and added as
		// extra pixels, with a multiplier of 1.
		float lineSpacing = CommonUtils.scaleDimension(textSize);
		// The size is taken in pixels, the unit that getDimensionPixelSize returns.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setLineSpacing(lineSpacing, 1);
	}

	

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_solution_panel, this, true);
		setOrientation(VERTICAL);
		rightAnswerView = (CommonContentView) findViewById(R.id.tv_rightanswer);
		rightAnswerView.setContentTextColor(R.color.do_ques_right_answer, 1);
		userAnswerText = (TextView) findViewById(R.id.tv_useranswer);
		descripText = (TextView) findViewById(R.id.tv_answer_descrip);
		solutionView = (CommonContentView) findViewById(R.id.tv_answer_solution);
		solutionView.setContentTextColor(R.color.do_ques_black_2, -1);
		answerLayout = (LinearLayout) findViewById(R.id.ll_rightanswer_usreanswer);
		defaultAnswerOrientation = answerLayout.getOrientation();
		relatePointsLayout = (LinearLayout) findViewById(R.id.ll_relate_points);
		lineOne = findViewById(R.id.view_line_one);
		lineTwo = findViewById(R.id.view_line_two);
		setLineColor(getContext(), lineOne);
		setLineColor(getContext(), lineTwo);
	}

	/**
	 * 绑定题目显示解答
	 * 
	 * @param q
	 */
	public void bindQuestion(PaperQuestionInfoBean q) {
		String answer = q.getAnswer();
		String userAnswer = q.getUserAnswer();

		// A null option list counts as having options. Only an empty list switches the answer row
		// to vertical.
		if (q.getOptions() != null && q.getOptions().size() == 0) {
			// 若问题没有选项
			hasNoOptions = true;
			answerLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			hasNoOptions = false;
			answerLayout.setOrientation(defaultAnswerOrientation);
		}

		userAnswerText.setVisibility(View.VISIBLE);
		// For example, user answer B against right answer B gets the right-answer colour, and
		// against C it gets the wrong-answer colour. On a question with no options, any answer
		// gets the right-answer colour.
		if (!("null".equals(userAnswer)) && !TextUtils.isEmpty(userAnswer)) {
			userAnswerText.setVisibility(View.VISIBLE);
			if (hasNoOptions || userAnswer.equals(answer)) {
				// 若问题没有选项，或者用户答案跟正确答案一样，使用正确答案的字体颜色
				userAnswerText.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
				// Concatenation turns the rendered Spanned into plain text, so the markup is
				// removed rather than styled.
				userAnswerText.setText("您的答案：" + Html.fromHtml(userAnswer + ""));
			} else {
				// 使用错误答案的字体颜色
				userAnswerText.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
				userAnswerText.setText("您的答案：" + Html.fromHtml(userAnswer + ""));

			}
		} else {
			userAnswerText.setText("您的答案：无");
		}
		if (("null".equals(answer)) || TextUtils.isEmpty(answer)) {
			// The right answer is drawn through setContentWithBase in the current theme colour,
			// with a placeholder when it is missing.
			rightAnswerView.setContentWithBase("正确答案：" + "暂无", ThemeColors.getThemeColorHex());
		} else {
			rightAnswerView.setContentWithBase("正确答案：" + answer, ThemeColors.getThemeColorHex());
		}

		if (("null".equals(q.getAnalysis())) || TextUtils.isEmpty(q.getAnalysis())) {
			solutionView.setContent("暂无");
		} else {
			solutionView.setContent(q.getAnalysis());
			// Only a real analysis switches to this colour. The placeholder path leaves whatever
			// colour the view already had.
			solutionView.setContentTextColor(R.color.do_ques_black_3, 1);
		}
		applyGlobalTextSize(getContext());
	}

	private void applyGlobalTextSize(Context context) {
		int textSize = AppPrefs.getInstance2().getUserTextSize();
		// A saved size of 0 falls back to the large text dimension.
		if (textSize == 0) {
			textSize = context.getResources().getDimensionPixelSize(R.dimen.text_large);
		}
		applyTextSize(textSize);
	}

	public void bindUserAnswer(UserAnswer userAnswer) {
		// A null, empty or literal "null" answer shows the no-answer label and leaves the colour
		// and visibility unchanged.
		if (userAnswer == null || StringUtil2.isEmpty(userAnswer.getUserAnswer())
				|| "null".equals(userAnswer.getUserAnswer())) {
			userAnswerText.setText("您的答案：无");
		} else {
			userAnswerText.setVisibility(View.VISIBLE);
			// The comparison here uses the UserAnswer's own right answer, while hasNoOptions comes
			// from the last bindQuestion.
			if (hasNoOptions || userAnswer.getUserAnswer().equals(userAnswer.getRightAnswer())) {
				// 若问题没有选项，或者用户答案跟正确答案一样，使用正确答案的字体颜色
				userAnswerText.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
				userAnswerText.setText("您的答案：" + Html.fromHtml(userAnswer.getUserAnswer()));
			} else {
				// 使用错误答案的字体颜色
				userAnswerText.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
				userAnswerText.setText("您的答案：" + Html.fromHtml(userAnswer.getUserAnswer()));
			}
		}
	}
	
	private void setLineColor(Context context, View view){
		if (!SkinManager.getInstance().isDayMode()){
			view.setBackgroundColor(context.getResources().getColor(R.color.space_line_color_night));
		}else{
			view.setBackgroundColor(context.getResources().getColor(R.color.space_line_color));
		}
	}

}
