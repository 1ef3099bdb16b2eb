/*
 * A single-choice panel that differs only in the type name it reports.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;

/**
 * 判断题
 * 
 */
public class TrueOrFalseOptionPanel extends SingleOptionPanel {

	public TrueOrFalseOptionPanel(Context context) {
		super(context);
	}

	@Override
	public String getOptionType() {
		return "TRUE_OR_FALSE";
	}

}
