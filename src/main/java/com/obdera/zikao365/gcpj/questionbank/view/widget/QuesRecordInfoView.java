/*
 * A LinearLayout subclass with no behaviour of its own: its three constructors only pass context,
 * attributes and style through, so it can be used from XML or code.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QuesRecordInfoView extends LinearLayout{

	public QuesRecordInfoView(Context context) {
		super(context);
	}
	public QuesRecordInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QuesRecordInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
