/*
 * Shows a full-screen, transparent popup that pages through a list of images, with one zoomable
 * SmoothPhoto per path and a row of indicator dots when there is more than one image. The
 * constructor copies the ImageParams and inflates the pager layout. It then prebuilds every photo
 * view, the adapter and the dots, and finally attaches the page listener. The adapter hands out
 * the prebuilt views and requests each image when its page is instantiated. Tapping any photo
 * plays the exit transform on the visible page and dismisses the popup when the transform listener
 * reports mode 2.
 */
package com.obdera.baseui.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obdera.baseui.R;
import com.obdera.framework.common.util.DensityUtil;
import com.obdera.baseui.picture.imagewidget.PhotoAttacher;
import com.obdera.baseui.picture.imagewidget.model.ImageParams;
import com.obdera.baseui.picture.imagewidget.model.ThumbLocation;
import com.obdera.baseui.picture.imagewidget.view.ImageViewPager;
import com.obdera.baseui.picture.imagewidget.view.SmoothPhoto;
import com.obdera.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewPopup extends PopupWindow {
    private View rootView;
    /**
     * Holds one view per entry of imagePaths at the same index; the adapter reuses these instead
     * of creating pages, so they live as long as the popup.
     */
    private ArrayList<SmoothPhoto> photoViews;
    private List<String> imagePaths;
    private ImageViewPager viewPager;
    /**
     * Only the page the popup opens on; swiping does not update it, so code that needs the visible
     * page reads viewPager.getCurrentItem().
     */
    private int currentIndex;
    private LinearLayout dotContainer;
    /**
     * A single thumbnail rectangle shared by every photo, so each page enters from and exits
     * toward the same spot.
     */
    private ThumbLocation thumbLocs;
    private Context context;
    private boolean isLocal;

    public ImagePreviewPopup(Context context,
                             ImageParams params) {
        super();
        isLocal = params.isLocal;
        thumbLocs = params.locs;
        currentIndex = params.index;
        imagePaths = params.imagePaths;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup's MATCH_PARENT width and height set below size
        // the content.
        rootView = layoutInflater.inflate(R.layout.image_pager_layout, null);
        this.context = context;
        this.setContentView(rootView);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        photoViews = new ArrayList<SmoothPhoto>();
        viewPager = (ImageViewPager) rootView
                .findViewById(R.id.image_viewpager);
        dotContainer=(LinearLayout)rootView.findViewById(R.id.image_doteroot);
        // photoViews, viewPager and dotContainer must already be assigned, because initPhotos also
        // sets up the adapter and the dots.
        initPhotos();
        setupPageListener();
    }

    private void initPhotos() {
        for (int i = 0; i < imagePaths.size(); i++) {
            SmoothPhoto photoView = new SmoothPhoto(context);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            photoView.setOriginalInfo(thumbLocs.locX, thumbLocs.locY,
                    thumbLocs.width, thumbLocs.height);
            // Only the starting page animates out of the thumbnail; the other pages are not
            // visible on open, so they appear directly.
            if (i == currentIndex) {
                photoView.transformIn();
            } else {
                photoView.showWithoutTransform();
            }
            // Every page gets the same listener; a tap closes whichever page is current.
            photoView.setOnViewTapListener(new PhotoAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    playExitAnimation();
                }

            });

            photoView.setLayoutParams(params);
            photoViews.add(photoView);
        }
        setupAdapter();
    }

    /**
     * Plays the exit transform on the current photo and dismisses the popup once it finishes.
     */
    private void playExitAnimation() {
        // Reads the pager rather than currentIndex, so after swiping from page 0 to page 2 the
        // exit transform runs on photo 2.
        int currentItem = viewPager.getCurrentItem();
        SmoothPhoto photoView = photoViews.get(currentItem);
        photoView.transformOut();
        photoView
                .setOntransformListener(new SmoothPhoto.OnTransformListener() {

                    @Override
                    public void onTransform(int mode) {
                        // Other modes reported by the listener are ignored.
                        if (mode == 2) {
                            dismiss();
                        }
                    }

                });
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // onPageScrolled reports the left-hand visible page, so while dragging from page 1
                // toward page 2, dot 1 stays blue until the swipe settles on 2.
                highlightDot(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

        });
    }

    private void setupAdapter() {
        PhotoPagerAdapter adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Setting the item after setAdapter opens the pager on the starting image. With 3 paths
        // and currentIndex 1, the dots built next read white, blue, white.
        viewPager.setCurrentItem(currentIndex);
        // A single image gets no dots, which is why highlightDot returns early in that case.
        if (imagePaths.size() > 1){
            buildDots(currentIndex);
        }
    }

    /**
     * Rebuilds from scratch, so repeated calls never duplicate dots; only the dot at selectedIndex
     * is blue.
     */
    private void buildDots(int selectedIndex) {
        dotContainer.removeAllViews();
        for(int i=0;i<imagePaths.size();i++){
            ImageView dot=new ImageView(context);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 3dp to pixels for the gap after each dot.
            params.rightMargin = DensityUtil.dip2px(3);
            if(i!=selectedIndex){
                dot.setBackgroundResource(R.drawable.image_dote_white);
            }else{
                dot.setBackgroundResource(R.drawable.image_dote_blue);
            }
            dot.setLayoutParams(params);
            dotContainer.addView(dot);
        }
    }

    private void highlightDot(int position){
        // Matches setupAdapter, which builds no dots for one image; if position is beyond the
        // child count, every dot stays white.
        if(imagePaths.size()<=1)return;
        for(int i=0;i<dotContainer.getChildCount();i++){
            ImageView v=(ImageView)dotContainer.getChildAt(i);
            if(i==position){
                v.setBackgroundResource(R.drawable.image_dote_blue);
            }else{
                v.setBackgroundResource(R.drawable.image_dote_white);
            }
        }
    }
    /**
     * Serves the prebuilt photoViews by position rather than creating new pages.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SmoothPhoto photoView = loadPhoto(container, position);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and re-instantiates them.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view from the pager only; it stays in photoViews and is attached again,
            // with a fresh load request, if the page returns.
            container.removeView((View) object);
        }

        public SmoothPhoto loadPhoto(ViewGroup container, int position) {
            SmoothPhoto photoView = photoViews.get(position);
            // The loader is built with an Activity, so with any other Context no image is
            // requested and the view is added without one.
            if (context instanceof Activity) {
                new ImageLoader.Builder()
                        .setCacheStrategy(1)
                        .setPlaceholder(R.drawable.image_pager_loading)
                        .setError(R.drawable.image_pager_loading)
                        .setImageView(photoView)
                        .setActivity((Activity) context).build()
                        .load(imagePaths.get(position));
            }
            container.addView(photoView);
            return photoView;
        }
    }
}
