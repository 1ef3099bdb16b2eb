/*
 * Compact strip under a sub-question that previews its parent question and shows the
 * sub-question's position, such as 2/5. bind copies the parent content and the type name into a
 * fresh info object. It also reads the sub-question count from the shared map, keyed by parent ID,
 * and gets the current child index through the listener. Clicking the strip packs the stored info
 * and count into a ParentQuestionFragment and passes it to the listener. The click reads whatever
 * bind stored last, so bind has to run before the strip is tapped.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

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
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.qtype.QuestionTypeCheck;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.ParentQuestionFragment;

import java.util.HashMap;

import org.qcode.qskinloader.SkinManager;

/**
 * @file: ParentQuestionLittlePanel
 * @brief: 小父题面板
 */
public class ParentQuestionLittlePanel extends LinearLayout {
    private TextView contentView;
    private TextView indexView;
    private ParentQuestionListener listener;
    private HashMap<String, Integer> parentIndexMap;
    private PaperQuestionInfoBean parentInfo;
    private int fromSource;

    public ParentQuestionLittlePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructor for use in code. The XML constructor leaves the map, the listener and fromSource
     * unset.
     */
    public ParentQuestionLittlePanel(int mFromSource, Context context, HashMap<String, Integer> parentIndexMap, ParentQuestionListener listener) {
        super(context);
        this.parentIndexMap = parentIndexMap;
        this.listener = listener;
        this.fromSource = mFromSource;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_parent_ques_bottom, this, true);
        setOrientation(LinearLayout.VERTICAL);
        SkinManager.with(this).applySkin(true);
        contentView = (TextView) findViewById(R.id.tv_parent_content);
        indexView = (TextView) findViewById(R.id.tv_current_ques_index);

        //打开父题详情
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ParentQuestionFragment parentFragment = new ParentQuestionFragment();

                Bundle args = new Bundle();
                args.putString("type", parentInfo.getPartName()); // 父题类型
                args.putString("content", parentInfo.getContent()); // 父题内容
                args.putInt("subQuesCount", subQuestionCount); // 子题数目
                args.putInt("fromSource", fromSource);
                parentFragment.setArguments(args);

                listener.onOpenParentQuestion(parentFragment);
            }
        });
    }

    public void bind(PaperQuestionInfoBean questionEntity, String typeName) {
        parentInfo = new PaperQuestionInfoBean();

        parentInfo.setContent(questionEntity.getContent());

        // The parent's content replaces the question's own content; the question's own content is
        // kept only when getParent returns null.
        if (questionEntity.getParent() != null) {
            parentInfo.setContent(questionEntity.getParent().getContent());
        }

        parentInfo.setPartName(typeName);


        if (parentInfo == null) {
            Logger.error("ParentQuestionLittlePanel", "parentQuesInfo is null...");
            return;
        }

        if (StringUtil2.isEmpty(parentInfo.getContent())) {
            contentView.setText("点击查看父题完整内容");
        } else {
            // Html.fromHtml(...).toString() removes the markup, so the preview shows plain text.
            contentView.setText(Html.fromHtml(parentInfo.getContent()).toString());
        }

        // For sources that match isType11To14, the index label is hidden, but the count is still
        // computed for the click.
        if (QuestionTypeCheck.isType11To14(fromSource)) {
            indexView.setVisibility(GONE);
        } else {
            indexView.setVisibility(VISIBLE);
        }

        // Reset on every bind, so a question with no map entry shows no index and opens its parent
        // with a count of 0.
        subQuestionCount = 0;
        indexView.setText("");
        if (parentIndexMap != null && parentIndexMap.size() > 0) {
            //获取子题数量
            if (parentIndexMap.get("" + questionEntity.getParentID()) != null) {
                subQuestionCount = parentIndexMap.get("" + questionEntity.getParentID());
            }
            //获取当前题 index 信息
            QuestionArray currentEntity = listener.getQuestionArray(questionEntity.getQuestionID());

            // The label needs both an entry from the listener and a positive count. For example,
            // child index 2 with 5 sub-questions shows 2/5.
            if (currentEntity != null && subQuestionCount > 0) {
                indexView.setText(currentEntity.getChildIndex() + "/" + subQuestionCount);
            }
        }

    }

    /**
     * Count passed to the fragment on click. bind overwrites the initial 4 before any data is
     * shown.
     */
    private int subQuestionCount = 4;

    public interface ParentQuestionListener {
        public QuestionArray getQuestionArray(String questionID);

        public void onOpenParentQuestion(ParentQuestionFragment fragment);
    }
}
