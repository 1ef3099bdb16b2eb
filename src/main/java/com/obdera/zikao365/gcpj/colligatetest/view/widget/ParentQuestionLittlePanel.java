/*
 * Shows a short summary of a sub-question's parent question: the plain text of the parent's
 * content and an index such as 2/5. Tapping the panel opens the full parent. bindParentQuestion
 * copies the content and the given type name into parentInfo. The click handler then packs that
 * data, the sub-question count and fromSource into a ParentQuestionFragment, and hands it to the
 * listener to display. The listener also looks up the QuestionArray that supplies the child index.
 * The panel must be bound before it is tapped, since the click reads parentInfo.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.ParentQuestionFragment;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;

/**
 * 父问题面板
 * 
 */
public class ParentQuestionLittlePanel extends LinearLayout {

	private TextView indexText, contentText;
	/**
	 * Count used when subQuesCountMap has no entry for the parent id. An entry that was found
	 * earlier stays in effect for later binds.
	 */
	private int subQuesCount = 4;
	private PaperQuestionInfoBean parentInfo;
	/**
	 * Keys are parent ids as strings, and values are the numbers of sub-questions.
	 */
	private HashMap<String, Integer> subQuesCountMap;
	private ParentQuestionListener listener;
	private int fromSource;

	public ParentQuestionLittlePanel(int fromSource, Context context, HashMap<String, Integer> subQuesCountMap,
			ParentQuestionListener listener) {
		super(context);
		this.subQuesCountMap = subQuesCountMap;
		this.listener = listener;
		this.fromSource = fromSource;
		initView();
	}

	/**
	 * With this constructor the listener and subQuesCountMap stay null and fromSource is 0.
	 */
	public ParentQuestionLittlePanel(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_parent_ques_bottom, this, true);
		setOrientation(VERTICAL);
		SkinManager.with(this).applySkin(true);
		contentText = (TextView) findViewById(R.id.tv_parent_content);
		indexText = (TextView) findViewById(R.id.tv_current_ques_index);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ParentQuestionFragment parentQuestionFragment = new ParentQuestionFragment();
				Bundle args = new Bundle();
				args.putString("type", parentInfo.getPartName());
				args.putString("content", parentInfo.getContent());
				args.putInt("subQuesCount", subQuesCount);
				args.putInt("fromSource", fromSource);
				parentQuestionFragment.setArguments(args);
				listener.openParentDetail(parentQuestionFragment);
			}
		});
	}

	public void bindParentQuestion(PaperQuestionInfoBean q, String typeName) {
		// A fresh bean that holds only the content and type name the click handler needs.
		parentInfo = new PaperQuestionInfoBean();
		parentInfo.setContent(q.getContent());
		if (q.getParent() != null) {
			// When the question has a parent, the parent's content replaces the question's own.
			parentInfo.setContent(q.getParent().getContent());
		}
		parentInfo.setPartName(typeName);
		if (parentInfo == null) {
			Logger.error("ParentQuestionLittlePanel", "parentQuesInfo is null...");
			return;
		} else {
			if (StringUtil2.isEmpty(parentInfo.getContent())) {
				contentText.setText("点击查看父题完整内容");
			} else {
				// Calling toString on the Html.fromHtml result drops the markup, so the summary is
				// plain text.
				contentText.setText(Html.fromHtml(parentInfo.getContent()).toString());
			}

			// The index is hidden when QuestionTypeCheck.isType11To14 accepts fromSource.
			if (QuestionTypeCheck.isType11To14(fromSource)) {
				indexText.setVisibility(View.GONE);
			} else {
				indexText.setVisibility(View.VISIBLE);
			}

			if (subQuesCountMap != null && subQuesCountMap.size() > 0) {
				// The parent id is converted to a String so it matches the map's keys.
				if (subQuesCountMap.get(q.getParentID() + "") != null) {
					subQuesCount = subQuesCountMap.get(q.getParentID() + "");
				}
				QuestionArray questionArray = listener.findQuestionArray(q.getQuestionID());
				if (questionArray != null) {
					// For example, child index 2 with 5 sub-questions shows 2/5. If the map is
					// missing or empty, or no QuestionArray is found, the index text is left as it
					// was.
					indexText.setText(questionArray.getChildIndex() + "/" + subQuesCount);
				}
			}
		}
	}

	public interface ParentQuestionListener {
		public QuestionArray findQuestionArray(String QuestionID);

		public void openParentDetail(ParentQuestionFragment parentQuestionFragment);
	}
}
