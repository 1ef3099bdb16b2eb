/*
 * Bottom bar for the current question. It is inflated from a layout; its collect, ask, comment,
 * evaluate and action views forward clicks to a CurrentQuestionBarCallback, and setters drive its
 * text, icons and visibility. Both the action text and the action icon report onActionClick. Each
 * listener checks the callback for null, so clicks before setCurrentQuestionBarCallback do
 * nothing, and the callback can be replaced at any time. Collected state is kept in ivCollect's
 * tag: setCollected writes it and isCollected reads it.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;

public class CurrentQuestionBar extends RelativeLayout {
	private ImageView ivCollect, ivAsk;
	private ImageView ivEvaluate;
	private RelativeLayout rlComment;
	private TextView tvCommentCount;
	private TextView tvQuestionType;
	private LinearLayout llQuestionIndex;
	private TextView tvCurrentIndex, tvTotalCount;
	private TextView tvAction;
	private ImageView ivAction;
	/**
	 * Null until setCurrentQuestionBarCallback is called.
	 */
	CurrentQuestionBarCallback callback;

	public CurrentQuestionBar(Context context) {
		super(context);
		initView(context);
		// setListeners must run after initView, because it uses the views found there.
		setListeners();
	}

	public CurrentQuestionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListeners();
	}

	public CurrentQuestionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		setListeners();
	}

	private void initView(Context cxt) {
		LayoutInflater.from(cxt).inflate(R.layout.qbank_doquetion_view_current_question_bar, this,
				true);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		ivAsk = (ImageView) findViewById(R.id.iv_ask);
		ivEvaluate = (ImageView) findViewById(R.id.iv_pj);
		rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
		tvCommentCount = (TextView) findViewById(R.id.tv_count_comment);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);
		llQuestionIndex = (LinearLayout) findViewById(R.id.ll_question_index);
		tvCurrentIndex = (TextView) findViewById(R.id.tv_tv_currentIndex);
		tvTotalCount = (TextView) findViewById(R.id.tv_totalQuesCount);
		tvAction = (TextView) findViewById(R.id.tv_action);
		ivAction = (ImageView) findViewById(R.id.iv_action);
	}

	private void setListeners() {
		ivCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCollectClick();
				}
			}
		});
		ivAsk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAskClick();
				}
			}
		});
		rlComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onCommentClick();
				}
			}
		});
		tvAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onActionClick();
				}
			}
		});
		ivAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onActionClick();
				}
			}
		});
		ivEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onEvaluateClick();
				}
			}
		});
	}

	public void setCurrentQuestionBarCallback(CurrentQuestionBarCallback callback) {
		this.callback = callback;
	}

	/**
	 * Index and count are shown as plain decimal strings; the getters below read the same text
	 * back, so index 3 returns "3".
	 */
	public void setQuestionInfo(String quesType, int index, int count) {
		tvQuestionType.setText(quesType);
		tvCurrentIndex.setText(String.valueOf(index));
		tvTotalCount.setText(String.valueOf(count));
	}

	/**
	 * 获取当前试题的类型，如单选题
	 */
	public String getCurrentQuesType() {
		// Returns the text on screen, which reflects the last setQuestionInfo call or else the
		// layout's default.
		return tvQuestionType.getText().toString();
	}

	public String getCurrentQuesIndex() {
		return tvCurrentIndex.getText().toString();
	}

	public String getTotalQuesCount() {
		return tvTotalCount.getText().toString();
	}

	public void setCollect(PaperQuestionInfoBean mQuestion) {
		// Sets only the collected icon; the tag that isCollected reads stays as it was.
		ivCollect.setImageResource(R.drawable.qbank_doques_btn_collected);
	}

	public void setCollected(boolean isCollected) {
		if (isCollected) {
			ivCollect.setImageResource(R.drawable.qbank_doques_btn_collected);
		} else {
			ivCollect.setImageResource(R.drawable.qbank_doques_btn_collect);
		}
		// The state is stored as a Boolean tag, so isCollected can return it without a separate
		// field.
		ivCollect.setTag(isCollected);
	}

	public boolean isCollected() {
		// Before any setCollected call the tag is null, which is reported as false.
		return ivCollect.getTag() == null ? false : (Boolean) ivCollect.getTag();
	}

	/**
	 * 隐藏收藏、提问、题号和评论，仅显示操作按钮
	 */
	public void setErrorStoreSolutionMode(boolean deleteMode) {
		ivCollect.setVisibility(View.GONE);
		ivAsk.setVisibility(View.GONE);
		llQuestionIndex.setVisibility(View.GONE);
		rlComment.setVisibility(View.GONE);

		tvAction.setVisibility(View.VISIBLE);
		// Delete mode shows "删除错题" in the delete colour, and otherwise "取消收藏" in the main colour;
		// both colours are resolved against the current theme. ivAction is not touched.
		if (deleteMode) {
			tvAction.setText("删除错题");
			tvAction.setTextColor(ResourcesCompat.getColor(getResources(),
					R.color.error_store_simple_bar_delete, getContext().getTheme()));
		} else {
			tvAction.setText("取消收藏");
			tvAction.setTextColor(ResourcesCompat.getColor(getResources(), R.color.main_color,
					getContext().getTheme()));
		}
	}

	public void setAskShow(boolean showAsk) {
		ivAsk.setVisibility(showAsk ? VISIBLE : GONE);
	}

	public void setCollectShow(boolean showCollect) {
		ivCollect.setVisibility(showCollect ? VISIBLE : GONE);
	}

	public void setTvActionText(String text) {
		tvAction.setText(text);
	}

	public void setTvActionVisibility(boolean flag) {
		// tvAction's visibility decides. Both views change only when tvAction is GONE and flag is
		// true, or VISIBLE and flag is false; an INVISIBLE tvAction leaves both views as they are.
		if (flag && tvAction.getVisibility() == GONE) {
			tvAction.setVisibility(VISIBLE);
			ivAction.setVisibility(VISIBLE);
		} else if (!flag && tvAction.getVisibility() == VISIBLE) {
			tvAction.setVisibility(GONE);
			ivAction.setVisibility(GONE);
		}
	}

	public void setCanSupportCollect(boolean isSupport) {
		if (isSupport) {
			ivCollect.setVisibility(View.VISIBLE);
		} else {
			ivCollect.setVisibility(View.GONE);
		}
	}

	public void setCommentCountViewVisible(boolean isShow) {
		if (isShow) {
			tvCommentCount.setVisibility(VISIBLE);
		} else {
			tvCommentCount.setVisibility(GONE);
		}
	}

	public void setCommentCountViewNum(int count) {
		// A count of zero or less hides the badge; a count of 5 shows "5".
		if (count > 0) {
			tvCommentCount.setVisibility(VISIBLE);
			tvCommentCount.setText(String.valueOf(count));
		} else {
			tvCommentCount.setVisibility(GONE);
		}
	}

	/**
	 * Implemented by the host. Each method matches one control in the bar, except onActionClick,
	 * which the action text and action icon share.
	 */
	public interface CurrentQuestionBarCallback {
		void onCollectClick();

		void onAskClick();

		void onCommentClick();

		void onActionClick();

		/**
		 * 评价按钮点击事件回调
		 */
		void onEvaluateClick();
	}
}
