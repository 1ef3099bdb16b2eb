/*
 * Knowledge-point row built from a layout in code. It looks up a name TextView, a star RatingBar
 * and a LoadingCircleView for the level, and sets the circle's text size to 24 once at creation.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

/**
 * 知识点视图
 * 包含正确率rating
 * */
public class RelatedPointView extends RelativeLayout{
	private RatingBar ratingBar;
	private TextView nameView;
	private LoadingCircleView levelView;
	public RelatedPointView(Context context) {
		super(context);
		initViews();
	}
	@SuppressLint("ResourceAsColor")
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_related_point, this,true);
		nameView=(TextView)findViewById(R.id.related_point_name);
		ratingBar=(RatingBar)findViewById(R.id.related_point_star);
		levelView=(LoadingCircleView)findViewById(R.id.related_master_level);
		levelView.setTextSize(24);
	}

}
