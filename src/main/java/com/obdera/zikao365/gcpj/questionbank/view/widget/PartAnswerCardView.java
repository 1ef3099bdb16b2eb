/*
 * Lays out an adapter's views as a grid: horizontal rows stacked vertically, sized from the screen
 * width. setAdapter clears the old rows and works out the row count by ceiling division. It gives
 * every cell the same width with even gaps between them, then asks the adapter for each cell's
 * view in index order and fills the rows left to right.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.view.adapter.AnswerItemAdapter;

/**
 * 按分部大小逐行填充的答题卡视图;
 */
public class PartAnswerCardView extends LinearLayout {
    /** 屏幕宽度 */
    private final int screenWidth = DeviceUtil2.getScreenWidth(getContext());

    /** 答题项目水平边距 */
    private final int horizontalPadding = CommonUtils.dpToPx(getContext(), 10);
    private final int verticalPadding = CommonUtils.dpToPx(getContext(), 5);

    public PartAnswerCardView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public PartAnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    private AnswerItemAdapter adapter;

    /**
     * 根据行列序号计算总题目序号
     * @param row 行号
     * @param column 列号
     * @param columnCount 列数
     */
    private int computeIndex(int row, int column, int columnCount) {
        return row * columnCount + column;
    }

    public void setAdapter(AnswerItemAdapter adapter) {
        this.adapter = adapter;

        removeAllViews();

        final int count = adapter.getCount();
        final int columnCount = adapter.countItems();
        // Ceiling division: 10 cells in 4 columns gives (10 + 3) / 4 = 3 rows, and the last row
        // holds 2 cells.
        final int rowCount = (count + columnCount - 1) / columnCount;


        // 项目宽度: (屏幕宽度 - 左右边距) / (列数 + 1)
        int itemWidth = (screenWidth - horizontalPadding * 2) / (columnCount + 1);

        // 除去所有项目后剩余的空白宽度；
        int realWidth = screenWidth - horizontalPadding * 2 - itemWidth * columnCount;
        // 计算每项之间的空白间隔
        int spacing = realWidth / (columnCount - 1);

        // With a 1080 px screen, 30 px padding and 4 columns, itemWidth is 1020 / 5 = 204, and the
        // leftover 1020 - 816 = 204 splits into 3 gaps of 68. columnCount must be at least 2,
        // because the gap is divided by columnCount - 1.
        for(int row = 0; row < rowCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            for(int column = 0; column < columnCount; column++) {
                int rowIndex = computeIndex(row, column, columnCount);
                // Stops filling the row once the index reaches count, so the last row can be
                // short.
                if(rowIndex + 1 > count) {
                    break;
                }
                // Each cell's view is requested fresh, with no view passed in for reuse.
                View v = adapter.getView(rowIndex, null, rowLayout);

                LayoutParams lp = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
                // (rowIndex + 1) % columnCount is 0 exactly at the last column; with 4 columns,
                // that happens at indices 3, 7 and 11.
                if((rowIndex + 1) % columnCount != 0) {
                    // 最后一列右边不需要设置margin
                    lp.setMargins(0, 0, spacing, 0);
                }
                rowLayout.addView(v, lp);
            }

            LayoutParams rowLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(rowLayout, rowLp);
        }
    }
}
