/*
 * Builds a full-screen, focusable PopupWindow that holds a ViewPager whose pages are ImageViews
 * made on demand from the given file paths. Each page loads its file with Glide and closes the
 * whole popup when tapped. The pager opens on params.index.
 */
package com.obdera.zikao365.gcpj.faq.localimage.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdera.baseui.picture.imagewidget.model.ImageParams;
import com.obdera.zikao365.gckh.R;

import java.io.File;
import java.util.List;

/**
 * Full-screen preview of local pictures (ImageParams.imagePaths), opened at ImageParams.index;
 * swipe between them, tap to close.
 */
public class LocalImagePopup extends android.widget.PopupWindow {

    public LocalImagePopup(final Activity activity, ImageParams params) {
        super(activity);
        final List<String> paths = params.imagePaths;
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null path list yields zero pages rather than an error.
                return paths == null ? 0 : paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key object, because instantiateItem returns the ImageView
                // it added.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                Glide.with(activity).load(new File(paths.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes each view the pager drops, so only pages near the current one stay
                // attached.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter, because a pager without an adapter ignores the requested item.
        pager.setCurrentItem(params.index);
        setContentView(pager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black)));
        // Focusable so the popup takes key input, including the back key, while it is shown.
        setFocusable(true);
    }
}
