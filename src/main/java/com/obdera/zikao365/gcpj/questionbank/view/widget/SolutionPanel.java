/*
 * Shows the answer explanation for one question: the correct answer, the user's answer coloured as
 * right or wrong, and the analysis, with two divider lines tinted according to the skin.
 * setQuestion fills everything from a PaperQuestionInfoBean and then applies the user's stored
 * font size. setUserAnswer rewrites only the user-answer line and relies on the noOptions flag
 * left by the last setQuestion call.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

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
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionOptionBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;

import java.util.List;

/**
 * 答案解析视图
 * */
public class SolutionPanel extends LinearLayout {
	/**
	 * 正确答案
	 * */
	private CommonContentView rightAnswerView;
	/**
	 * 你的答案
	 * */
	private TextView userAnswerView;
	/**
	 * 描述
	 * */
	private TextView descripView;
	/**
	 * 解析视图
	 * */
	private CommonContentView solutionView;
	/**
	 * 正确答案和你的答案
	 */
	private LinearLayout rightUserAnswerLayout;
	/**
	 * 关联知识点
	 * */
	private LinearLayout relatedPointsLayout;
	/**
	 * 分割线
	 * */
	private View lineOne, lineTwo;
	/**
	 * This is true only when options is non-null and empty. It is recomputed for each question.
	 */
	private boolean noOptions=false;//是否是没有选项的题目
	/**
	 * Orientation of rightUserAnswerLayout as inflated from the layout.
	 */
	private int answerLayoutOrientation;

	public SolutionPanel(Context context) {
		super(context);
		initViews();
	}

	/**
	 * One pixel size is applied to all four text areas; the two plain TextViews also get extra
	 * line spacing derived from the size by CommonUtils.scaleDimension.
	 */
	public void setFontSize(int size) {
		rightAnswerView.setFontSize(size);
		applyTextSize(userAnswerView, size);
		applyTextSize(descripView, size);
		solutionView.setFontSize(size);
	}

	private void applyTextSize(TextView view, int size) {
		float spacing = CommonUtils.scaleDimension(size);
		// The size is taken as raw pixels, which matches the pixel values that
		// applyConfiguredFontSize passes in.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		view.setLineSpacing(spacing, 1.0f);
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.qbank_view_solution_panel, this, true);
		this.setOrientation(LinearLayout.VERTICAL);
		rightAnswerView = (CommonContentView) findViewById(R.id.tv_rightanswer);
		rightAnswerView.setContentTextColor(R.color.do_ques_right_answer, 1);
		userAnswerView = (TextView) findViewById(R.id.tv_useranswer);
		descripView = (TextView) findViewById(R.id.tv_answer_descrip);
		solutionView = (CommonContentView) findViewById(R.id.tv_answer_solution);
		solutionView.setContentTextColor(R.color.do_ques_black_2, -1);
		rightUserAnswerLayout = (LinearLayout) findViewById(R.id.ll_rightanswer_usreanswer);
		// Saved once, so setQuestion can restore the inflated orientation after a question without
		// options has forced it to vertical.
		answerLayoutOrientation = rightUserAnswerLayout.getOrientation();
		relatedPointsLayout = (LinearLayout) findViewById(R.id.ll_relate_points);
		lineOne = findViewById(R.id.view_line_one);
		lineTwo = findViewById(R.id.view_line_two);
		// 设置分割线的颜色
		applyLineColor(getContext(), lineOne);
		applyLineColor(getContext(), lineTwo);
	}

	public void setQuestion(PaperQuestionInfoBean question) {
		String answer = question.getAnswer();
		String userAnswer = question.getUserAnswer();
		
		List<QuestionOptionBean> options = question.getOptions();
		noOptions=options!=null&&options.size()==0;
		// The panel may be reused across questions, so the orientation is set on every call
		// instead of only being changed for questions without options.
		rightUserAnswerLayout.setOrientation(noOptions?VERTICAL:answerLayoutOrientation);
		userAnswerView.setVisibility(View.VISIBLE);
		// The literal string "null" is treated the same as a missing answer.
		if("null".equals(userAnswer) || TextUtils.isEmpty(userAnswer)){
			userAnswerView.setText("您的答案：无");
		}else{
			userAnswerView.setVisibility(View.VISIBLE);
			// For questions with options, any text that differs under the exact, case-sensitive
			// String.equals gets the wrong-answer colour, e.g. "AB" against "BA"; without options
			// the answer always gets the right-answer colour. Joining Html.fromHtml's result to
			// the prefix keeps only its plain text.
			if(!noOptions&&!userAnswer.equals(answer)){
				userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
				userAnswerView.setText("您的答案："+Html.fromHtml(userAnswer+""));
			}else{
				userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
				userAnswerView.setText("您的答案："+Html.fromHtml(userAnswer+""+(noOptions?"":"")));
			}
		}
		// The correct answer uses the current theme colour as its base, and a placeholder is shown
		// when the answer is missing or "null".
		if("null".equals(answer) || TextUtils.isEmpty(answer)){
			rightAnswerView.setContentWithBase("正确答案：暂无",ThemeColors.getThemeColorHex());
		}else{
			rightAnswerView.setContentWithBase("正确答案："+answer,ThemeColors.getThemeColorHex());
		}
		// A missing analysis shows a placeholder and keeps the colour set last, which is the
		// initViews colour only until a real analysis has switched it to do_ques_black_3.
		if ("null".equals(question.getAnalysis())
				|| TextUtils.isEmpty(question.getAnalysis())) {
			solutionView.setContent("暂无");
		}else{
			solutionView.setContent(question.getAnalysis());
			solutionView.setContentTextColor(R.color.do_ques_black_3, 1);
		}
		// Applied last, so the size covers the text that was just set.
		applyConfiguredFontSize(getContext());
	}

	/**
	 * A stored size of 0 means the user has made no choice, so the large text dimension is used;
	 * any other value is passed through as pixels.
	 */
	private void applyConfiguredFontSize(Context context) {
		int textSize=AppPrefs.getInstance2().getUserTextSize();
		setFontSize(textSize==0?context.getResources().getDimensionPixelSize(
				R.dimen.text_large):textSize);
	}
	/**
	 * 设置用户答案和正确答案
	 * */
	public void setUserAnswer(UserAnswer answerInfo) {
		// A null answerInfo, an empty answer or the string "null" all show the no-answer text.
		// Otherwise the user answer is compared with answerInfo's own right answer, not the one
		// given to setQuestion.
		if(answerInfo!=null&&(!StringUtil2.isEmpty(answerInfo.getUserAnswer()))&&!"null".equals(answerInfo.getUserAnswer())){
			userAnswerView.setVisibility(View.VISIBLE);
			if(!noOptions&&!answerInfo.getUserAnswer().equals(answerInfo.getRightAnswer())){
				userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_wrong_answer));
				userAnswerView.setText("您的答案："+Html.fromHtml(answerInfo.getUserAnswer()));
			}else{
				userAnswerView.setTextColor(getResources().getColor(R.color.do_ques_right_answer));
				userAnswerView.setText("您的答案："+Html.fromHtml(answerInfo.getUserAnswer()));
			}
		}else{
			userAnswerView.setText("您的答案："+"无");
		}
		
	}

	/**
	 * 设置分割线颜色
	 * */
	private void applyLineColor(Context context, View line) {
		// Any skin other than the default gets the night line colour.
		if (!SkinManager.getInstance().isDefaultSkin()) {
			line.setBackgroundColor(context.getResources().getColor(
					R.color.space_line_color_night));
		}else{
			line.setBackgroundColor(context.getResources().getColor(
					R.color.space_line_color));
		}
	}
}
