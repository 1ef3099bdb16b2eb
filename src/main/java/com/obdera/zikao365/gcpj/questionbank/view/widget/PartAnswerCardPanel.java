/*
 * One section of an answer sheet: a title line with the section's ordinal, name, question count
 * and total score, placed above a grid of answer cells. The delegate supplies the section data,
 * the number of cells and each cell's item by its sheet-wide index, and it receives clicks using
 * that same index. setData builds an adapter that turns a cell's position within the section into
 * a global index by adding the section's base index, then hands the adapter to PartAnswerCardView
 * for layout. A delegate has to be set before setData is called.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.AnswerItemAdapter;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

import org.qcode.qskinloader.SkinManager;

/**
 * @file: PartAnswerCardPanel.java
 * @brief: 分部答题卡
 */
public class PartAnswerCardPanel extends LinearLayout {
    private PartAnswerCardView cardView;
    private TextView titleView;

    private AnswerCardDelegate delegate;

    /**
     * Field initializers run after the LinearLayout constructor and before init, so getContext
     * already works here and init can use this value.
     */
    private final int padding = CommonUtils.dpToPx(getContext(), 10);

    public PartAnswerCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PartAnswerCardPanel(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, padding, 0, 0);

        titleView = createTitleView(context);
        cardView = new PartAnswerCardView(context);

        addView(titleView);
        addView(cardView);
    }

    private TextView createTitleView(Context context) {
        // 区域标题;
        TextView titleView = new TextView(context);
        titleView.setTextColor(context.getResources().getColor(R.color.do_ques_black_2));
        titleView.setTextAppearance(context, R.style.exam_normal_text);
        titleView.setPadding(padding, 0, padding, 0);
        SkinManager.with(titleView).setViewAttrs("textColor", R.color.do_ques_black_2).applySkin(true);

        return titleView;
    }

    /**
     * 设置答题卡数据
     * @param context 上下文
     * @param partIndex 当前分部序号;
     * @param baseIndex 起始序号;
     * @param columnInRow 一行多少个选项;
     */
    public void setData(Context context, int partIndex, int baseIndex, int columnInRow) {
        updateTitle(delegate.getQuesPart(partIndex), partIndex);
        cardView.setAdapter(new AnswerCardAdapter(context, partIndex, baseIndex, columnInRow));
        // Skins the grid after the adapter has created its rows, then registers the background
        // attribute.
        SkinManager.getInstance().applySkin(cardView, true);
        SkinManager.with(cardView).setViewAttrs("background", R.color.common_content_bg_color).applySkin(true);
    }

    private void updateTitle(QuesPart part, int partIndex) {
        String scoreText;
        // An odd number of halves marks a .5 score. For 2.5, 2.5 / 0.5 = 5 and 5 % 2 = 1, so "2.5"
        // is shown. For 3.0, 6 % 2 = 0, so the int cast prints "3".
        if(part.getScore() / 0.5 % 2 == 1) {
            scoreText = String.valueOf(part.getScore()); // 小数分值;
        } else {
            scoreText = String.valueOf((int)part.getScore()); // 整数分值;
        }
        // partIndex is zero-based, so the first section gets the numeral for 1. The title reads
        // numeral、name(count题, 总分:score分).
        String headerText = QuestionHelper.toChineseNumeral(partIndex + 1) + "、" +
                part.getName() + "(" + part.getQuestionCount() + "题, " + "总分:" + scoreText + "分)";
        titleView.setText(headerText);
    }

    public void setDelegate(AnswerCardDelegate delegate) {
        this.delegate = delegate;
    }

    public static abstract class AnswerCardDelegate {
        public void attach(PartAnswerCardPanel cardPanel) {
            cardPanel.setDelegate(this);
        }

        /**
         * 根据全局题目序号，获取答题项目信息;
         * @param absoluteIndex 全局题目序号;
         * @return 答题项目信息;
         */
        public abstract AnswerItemView.BaseItem getAnswerItem(int absoluteIndex);
        public abstract void onItemClick(int absoluteIndex);

        public abstract QuesPart getQuesPart(int partIndex);
        public abstract int getItemCount(int partIndex);
    }

    private class AnswerCardAdapter extends AnswerItemAdapter {
        private final int partIndex;
        /**
         * Global index of this section's first cell, taken from setData's baseIndex.
         */
        private final int offset;
        private final int columnCount;

        public AnswerCardAdapter(Context context, int partIndex, int offset, int columnCount) {
            super(context);
            this.partIndex = partIndex;
            this.offset = offset;
            this.columnCount = columnCount;
        }

        private int toAbsoluteIndex(int rowIndex) {
            // Position within the section plus the offset; for example, base 20 and cell 3 give
            // global index 23.
            return offset + rowIndex;
        }

        @Override
        public AnswerItemView.BaseItem getItemInfo(int rowIndex) {
            int absoluteIndex = toAbsoluteIndex(rowIndex);
            return delegate.getAnswerItem(absoluteIndex);
        }

        @Override
        public int getCount() {
            // The section's cell count, which PartAnswerCardView combines with countItems to work
            // out the number of rows.
            return delegate.getItemCount(partIndex);
        }

        @Override
        public int countItems() {
            // Returns the column count, which PartAnswerCardView uses as the number of cells per
            // row.
            return columnCount;
        }

        @Override
        public void onItemClick(int rowIndex) {
            int absoluteIndex = toAbsoluteIndex(rowIndex);
            delegate.onItemClick(absoluteIndex);
        }
    }
}
