/*
 * ViewPager whose filter call is passed to its adapter when the adapter implements Filterable;
 * with any other adapter nothing happens. Android's Filter runs the filtering off the main thread
 * and reports back through the given FilterListener.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

public class FilterableViewPager extends ViewPager{
	public FilterableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterableViewPager(Context context) {
		super(context);
	}

	public void filter(String filterText , Filter.FilterListener fl){
		// Null or empty text returns early, leaving the adapter's contents as they are.
		if(TextUtils.isEmpty(filterText))
			return;
        if(getAdapter() instanceof Filterable){
            ((Filterable)getAdapter()).getFilter().filter(filterText,fl);
        }
    }
}
