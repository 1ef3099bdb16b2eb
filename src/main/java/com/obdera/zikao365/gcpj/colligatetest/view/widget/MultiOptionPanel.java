/*
 * Multiple-choice variant of OptionPanel that reports the whole set of checked options each time
 * any one of them changes.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.view.View;

/*
 *     多项选择题的选项面板
 */
public class MultiOptionPanel extends OptionPanel {

    /**
     * @param context 上下文对象
     */
    public MultiOptionPanel(Context context) {
        super(context);
    }

    /**
     * 获取类型
     */
    @Override
    public String getOptionType() {
        return "MULTI";
    }

    /**
     * 配置选项
     */
    @Override
    protected void configureItem(final OptionItem optionItem, int visibility, boolean disabled) {
        // Disabled items are switched off and get no listener, so they never report a change.
        super.configureItem(optionItem, visibility, disabled);
        if (disabled) {
            optionItem.setEnabled(false);
        } else {
            optionItem.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
                @Override
                public void onCheckStateChanged(boolean isCheck) {
                    // Any toggle reports the full current selection, not only the item that was
                    // toggled, with false as the second argument.
                    listener.onOptionSelected(getSelectedAnswer(optionItem), false);
                }
            });
        }
    }

    /**
     * 获取选项答案
     */
    public String getSelectedAnswer(OptionItem optionItem) {
        // Scans every child in order and concatenates the button text of each checked OptionItem.
        // For example, with A and C checked it returns "AC", and with nothing checked it returns
        // an empty string.
        int count = this.getChildCount();
        StringBuilder options = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem item = (OptionItem) view;
                if (item.isOptionChecked()) {
                    options.append(item.getOptionButtonText());
                }
            }
        }
        return options.toString();

    }


}
