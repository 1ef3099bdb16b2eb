/*
 * Single-choice panel used for true/false questions; only the option type string it reports is
 * different.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;

public class TrueOrFalseOptionPanel extends SingleOptionPanel {

	public TrueOrFalseOptionPanel(Context context) {
		super(context);
	}

	@Override
	public String getOptionType() {
		return "TRUE_OR_FALSE";
	}
}
