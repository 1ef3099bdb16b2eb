/*
 * Multiple-choice variant of the option panel. In answer mode, each item reports every check
 * change to the panel listener with the joined labels of all checked items. In result mode, items
 * are disabled and report nothing.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.view.View;

/**
 * @file: MultiOptionPanel.java
 * @brief: 多选: 选择框
 */
public class MultiOptionPanel extends OptionPanel {
    public MultiOptionPanel(Context context) {
        super(context);
    }

    @Override
    protected void setupItem(final OptionItem item, int optionIndex, boolean resultMode) {
        super.setupItem(item, optionIndex, resultMode);
        if (resultMode) {
            item.setEnabled(false);
        } else {
            item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChanged(boolean checked) {
                    // Passes false as isSingle. The text is rebuilt from every child each time, so
                    // checking A and then C sends "A" and then "AC".
                    listener.onOptionChanged(getSelectedText(item), false);
                }
            });
        }
    }

    /**
     * Walks the children in layout order and appends each checked item's button label, so the
     * order follows the panel rather than the click order. When nothing is checked, the result is
     * an empty string.
     */
    public String getSelectedText(OptionItem item) {
        int count = getChildCount();
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<count; i++) {
            View v = getChildAt(i);
            if(v instanceof OptionItem) {
                item = (OptionItem)v;
                if(item.isChecked()) {
                    sb.append(item.getOptionButtonText());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 多选题
     */
    @Override
    public String getOptionType() {
        return "MULTI";
    }
}
