/*
 * One row of the practice-record list: a header with the paper and centre names, plus a container
 * of detail rows inflated from qbank_exam_record_view. bindData must come before setContent,
 * because setContent reads the finished flag that bindData stores. Finished records get four rows
 * (questions, correct rate, time, score) and "查看详情"; unfinished records get two rows (questions,
 * time) and "继续做题". Getters expose the click area, state icon, op text and container to callers;
 * the open flag is stored here but not read.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.TimeUtils;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;

/**
 * 做题记录列表的item
 */
public class DoQuesRecordItemView extends LinearLayout implements View.OnClickListener {
	private TextView tvPaperName;
	private TextView tvDate, tvCenterName;// 日期,中心名称
	private TextView tvOp;// [继续做题]/[查看详情]

	private RelativeLayout rlClick;// 整个item的点击区域
	private LinearLayout llContainer;
	private View rootView;
	private ImageView ivState;
	/**
	 * Expanded state, held only for callers through isOpen and setOpen.
	 */
	private boolean open = false;
	/**
	 * Defaults to true, so setContent before any bindData uses the four-row layout.
	 */
	private boolean finished = true;

	public DoQuesRecordItemView(Context context) {
		super(context);
		initView(context);
	}

	public DoQuesRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DoQuesRecordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ImageView getIvState() {
		return ivState;
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public RelativeLayout getRlClick() {
		return rlClick;
	}

	public TextView getTvDate() {
		return tvDate;
	}

	public TextView getTvOp() {
		return tvOp;
	}

	public LinearLayout getLlContainer() {
		return llContainer;
	}
	private void initView(Context cxt) {
		// Inflated with attachToRoot set to true, so rootView is this layout itself, and
		// rootView.findViewById searches the same tree as findViewById.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.qbank_do_ques_record_item_layout, this, true);
		tvPaperName = (TextView) findViewById(R.id.tv_paper_name);
		tvCenterName = (TextView) findViewById(R.id.tv_center_name);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvOp = (TextView) findViewById(R.id.tv_op);
		rlClick = (RelativeLayout) findViewById(R.id.rl_click_area);

		llContainer = (LinearLayout) rootView.findViewById(R.id.ll_content_root);
		ivState = (ImageView) rootView.findViewById(R.id.iv_plus_or_del);
		initListeners();
	}

	private void initListeners() {
	}

	public void bindData(QuesRecordItemBean info, boolean finished) {
		// Stored even when info is null; only the name texts depend on info.
		this.finished = finished;
		if (info != null) {
			tvPaperName.setText(info.getPaperName());
			tvCenterName.setText(info.getCenterName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Rows are rebuilt only when the container holds a different number than needed. Binding the same
	 * state again reuses the existing rows instead of adding more.
	 */
	public void setContent(QuesRecordItemInfoBean info) {
		if (finished) {
			tvOp.setText("查看详情");

			// All four row views are inflated on every call but added only when the container does
			// not hold exactly four children. The first row hides v_up and the last hides v_down,
			// so there is no connector above the top row or below the bottom row.
			View topView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			topView.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
			View middleView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			View bottomView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			View lastView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			lastView.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
			if (llContainer.getChildCount() != 4) {
				llContainer.removeAllViews();
				llContainer.addView(topView);
				llContainer.addView(middleView);
				llContainer.addView(bottomView);
				llContainer.addView(lastView);
			}
		} else {
			tvOp.setText("继续做题");
			// Unfinished layout: two rows; the first hides v_up and the second hides v_down.
			View topView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			View thirdView = inflate(getContext(), R.layout.qbank_exam_record_view, null);
			topView.findViewById(R.id.v_up).setVisibility(View.INVISIBLE);
			thirdView.findViewById(R.id.v_down).setVisibility(View.INVISIBLE);
			if (llContainer.getChildCount() != 2) {
				llContainer.removeAllViews();
				llContainer.addView(topView);
				llContainer.addView(thirdView);
			}
		}
		if (llContainer!=null&&llContainer.getChildCount() > 0) {

			TextView firstView = (TextView) llContainer.getChildAt(0).findViewById(R.id.tv_content);
			// Unanswered is total minus answered: 20 total and 15 answered give "共20题,已做15道,未做5道".
			firstView.setText("共" + info.getQuesTotalNum() + "题,已做" + info.getQuesAnswerNum() + "道,未做"
					+ (info.getQuesTotalNum() - info.getQuesAnswerNum()) + "道");
			if (finished) {
				TextView secondView = (TextView) llContainer.getChildAt(1).findViewById(R.id.tv_content);
				// The rate uses the total question count as its denominator, not the answered
				// count.
				double percent = calcCorrectRate(info.getQuesTotalNum(), info
						.getQuesRightNum());
				secondView.setText("客观题答对" + info.getQuesRightNum() + "题,正确率" + percent
						+ "%");
				TextView thirdView = (TextView) llContainer.getChildAt(2).findViewById(R.id.tv_content);
				thirdView.setText("做题时长：" + TimeUtils.formatHms(info.getTotalTime()));
				TextView lastView = (TextView) llContainer.getChildAt(3).findViewById(R.id.tv_content);
				lastView.setText("做题得分：" + info.getTotalScore() + "分");
			} else {
				TextView secondView = (TextView) llContainer.getChildAt(1).findViewById(R.id.tv_content);
				secondView.setText("做题时长：" + TimeUtils.formatHms(info.getTotalTime()));

			}
		}


	}

	private double calcCorrectRate(int total, int right) {
		// Percentage rounded to two decimals: 2 right of 3 gives 66.666…, which times 100 rounds
		// to 6667 and divides back to 66.67. A total of 0 gives 0 instead of dividing.
		double correct = total > 0 ? right * 100.0 / total : 0;
		correct = (int) Math.round(correct * 100) / 100.0;
		return correct;
	}
}
