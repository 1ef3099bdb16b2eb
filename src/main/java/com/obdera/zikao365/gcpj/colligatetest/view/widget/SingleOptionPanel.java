/*
 * Allows at most one checked option. When a row reports that it was checked, every other checked
 * row is unchecked and the chosen row's button text is sent as the answer. An uncheck is reported
 * as a null answer. In answer-showing mode the rows are disabled and get no listener.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.view.View;

public class SingleOptionPanel extends OptionPanel {

	public SingleOptionPanel(Context context) {
		super(context);
	}

	@Override
	public String getOptionType() {
		return "SINGLE";
	}

	@Override
	protected void configureItem(final OptionItem item, int index, boolean disabled) {
		super.configureItem(item, index, disabled);
		if (disabled) {
			item.setEnabled(false);
		} else {
			item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
				@Override
				public void onCheckStateChanged(boolean isSelected) {
					if (isSelected) {
						listener.onOptionSelected(selectExclusive(item), true);
					} else {
						listener.onOptionSelected(null, false);
					}
				}
			});
		}
	}
	
	/**
	 * Rows are compared by identity. Other rows are unchecked with setChecked, which does not
	 * re-enter their listeners.
	 */
	public String selectExclusive(OptionItem item) {
		String selectedAnswer = "";
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View optionItem = getChildAt(i);
			if (optionItem instanceof OptionItem) {
				final OptionItem tempItem = (OptionItem) optionItem;
				if (tempItem == item) {
					selectedAnswer = tempItem.getOptionButtonText();
				} else if (tempItem.isOptionChecked()) {
					tempItem.setChecked(false);
				}
			}
		}
		return selectedAnswer;
	}

}
