/*
 * Shows a vertical stack of answer-card panels, one per question part, and reuses, adds or removes
 * child panels so that their number matches the part count. An outer AnswerCardDelegate supplies
 * items, per-part counts and parts, and it also receives clicks. An inner adapter passes every
 * panel's requests on to that delegate, so all panels share one data source. The outer delegate
 * must be set, through setDelegate or AnswerCardDelegate.attach, before layoutParts runs.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget.answer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.view.widget.PartAnswerCardPanel;

public class AnswerCardView extends LinearLayout {
    /**
     * Outer data source for the card. It must be non-null before layoutParts runs, because that
     * method asks it for each part's item count.
     */
    AnswerCardDelegate delegate;
    /**
     * Adapter attached to every panel. Each of its callbacks forwards directly to the outer
     * delegate, so item, count, part and click handling all stay with that one delegate.
     */
    private PartAnswerCardPanel.AnswerCardDelegate panelDelegate = new PartAnswerCardPanel.AnswerCardDelegate() {
        @Override
        public AnswerItemView.BaseItem getAnswerItem(int idx) {
            return delegate.getItem(idx);
        }

        @Override
        public int getItemCount(int part) {
            return delegate.getPartItemCount(part);
        }

        @Override
        public void onItemClick(int idx) {
            delegate.onPartClick(idx);
        }

        @Override
        public QuesPart getQuesPart(int part) {
            return delegate.getPart(part);
        }
    };
    public AnswerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public AnswerCardView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void layoutParts(int partCount, int itemSize) {
        int i, indexOffset;
        // 移除多余的面板
        for (i = getChildCount() - 1; i >= partCount; i--) {
            removeViewAt(i);
        }
        indexOffset = 0;
        // Panels are reused by position, and getChildAt returns null past the last child, so
        // missing panels are created and appended. Every child is cast to PartAnswerCardPanel.
        // indexOffset is the running total of the earlier parts' items; for example, part counts 5
        // and 3 give offsets 0 and 5.
        for (i = 0; i < partCount; i++) {
            PartAnswerCardPanel view = (PartAnswerCardPanel) getChildAt(i);
            if (view == null) {
                view = new PartAnswerCardPanel(getContext());
                addView(view);
            }
            panelDelegate.attach(view);
            view.setData(getContext(), i, indexOffset, itemSize);
            indexOffset += delegate.getPartItemCount(i);
        }
    }

    public void setDelegate(AnswerCardDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Data source and click handler for the card. attach simply calls setDelegate on the given
     * view with this delegate.
     */
    public abstract static class AnswerCardDelegate {
        public void attach(AnswerCardView view) {
            view.setDelegate(this);
        }

        public abstract AnswerItemView.BaseItem getItem(int idx);

        public abstract int getPartItemCount(int partIdx);

        public abstract QuesPart getPart(int part);

        public abstract void onPartClick(int i);
    }
}
