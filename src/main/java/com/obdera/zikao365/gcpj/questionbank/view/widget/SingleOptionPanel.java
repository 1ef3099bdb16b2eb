/*
 * Single-choice option panel. When an OptionItem is checked, every other checked OptionItem child
 * is unchecked and the checked item's button text goes to the listener with true. Unchecking sends
 * null with false. When the panel is disabled, its items are disabled and get no check listener.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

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
	protected void setupItem(final OptionItem item, int index, boolean isDisabled) {
		super.setupItem(item, index, isDisabled);
		if (isDisabled) {
			item.setEnabled(false);
		} else {
			item.setOnCheckStateChangeListener(new OptionItem.OnCheckStateChangeListener() {
				@Override
				public void onCheckStateChanged(boolean isChecked) {
					if (isChecked) {
						listener.onOptionChanged(selectOption(item), true);
					} else {
						listener.onOptionChanged(null, false);
					}
				}
			});
		}
	}

	/**
	 * Returns an empty string when selectedItem is not one of this panel's children; children that
	 * are not OptionItem are skipped.
	 */
	public String selectOption(OptionItem selectedItem) {
		String selected = "";
		int total = getChildCount();
		for (int index = 0; index < total; index++) {
			View child = getChildAt(index);
			if (child instanceof OptionItem) {
				OptionItem item = (OptionItem) child;
				if (item == selectedItem) {
					selected = item.getOptionButtonText();
				} else {
					if (item.isChecked()) {
						item.setChecked(false);
					}
				}
			}
		}
		return selected;
	}
}
