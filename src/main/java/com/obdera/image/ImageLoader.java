/*
 * Configures and starts one Glide image load into an ImageView. A caller fills the nested Builder,
 * calls build() to copy its settings into an ImageLoader, and then calls load(url). load picks a
 * Glide RequestManager from the fragment, activity or view. It then builds RequestOptions from the
 * decode format, the transformation code and the placeholder and error drawables, and hands the
 * request to Glide. The target view is held only through a WeakReference, so a view that has been
 * garbage-collected makes load return without doing anything.
 */
package com.obdera.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;

public class ImageLoader {
    private Activity activity;
    private Fragment fragment;
    private View view;
    private int placeholderResId;
    private int errorResId;
    private DecodeFormat decodeFormat;
    /**
     * Despite its name, this selects the Glide transformation applied in load: 1 is centerCrop, 2
     * fitCenter, 3 centerInside and 4 circleCrop.
     */
    private int cacheStrategy = 1;
    /**
     * Held weakly so the loader does not keep a discarded view, and through it its context, alive;
     * load checks get() on every call.
     */
    private WeakReference<ImageView> imageViewRef;

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private View view;
        private int placeholderResId;
        private int errorResId;
        private DecodeFormat decodeFormat;
        private int cacheStrategy = 1;
        private WeakReference<ImageView> imageViewRef;

        /**
         * Copies the Builder's current values into a new ImageLoader, so later Builder calls do
         * not change loaders already built.
         */
        public ImageLoader build() {
            return new ImageLoader(activity, fragment, view, imageViewRef, placeholderResId, errorResId, decodeFormat, cacheStrategy);
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            // Passing null leaves any earlier reference in place rather than clearing it.
            if (imageView != null) imageViewRef = new WeakReference<>(imageView);
            return this;
        }

        public Builder setPlaceholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public Builder setError(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder setCacheStrategy(int cacheStrategy) {
            // Out-of-range codes fall back to 1, so for example setCacheStrategy(7) ends up as
            // centerCrop.
            if (cacheStrategy < 1 || cacheStrategy > 4) {
                this.cacheStrategy = 1;
            } else {
                this.cacheStrategy = cacheStrategy;
            }
            return this;
        }
    }

    private ImageLoader() {
    }

    private ImageLoader(Activity activity, Fragment fragment, View view, WeakReference<ImageView> imageViewRef,
                        int placeholderResId, int errorResId, DecodeFormat decodeFormat, int cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        this.view = view;
        this.placeholderResId = placeholderResId;
        this.activity = activity;
        this.fragment = fragment;
        this.errorResId = errorResId;
        this.imageViewRef = imageViewRef;
        this.decodeFormat = decodeFormat;
    }

    public void load(String url) {
        RequestManager requestManager;

        // The request is scoped to the first non-null of fragment, then activity, then view.
        if (fragment != null) {
            requestManager = Glide.with(fragment);
        } else if (activity != null) {
            requestManager = Glide.with(activity);
        } else {
            if (view != null) {
                requestManager = Glide.with(view);
            } else {
                throw new NullPointerException("ImageLoader need mContext ,Activity or Fragment or View");
            }
        }

        // This runs after the context check, so with neither a context nor a url the context
        // exception is the one thrown.
        if (TextUtils.isEmpty(url)) throw new NullPointerException("ImageLoader need url");

        // A view that was never set or has been collected ends the call with no request and no
        // exception.
        if (imageViewRef == null) return;
        ImageView imageView = imageViewRef.get();
        if (imageView == null) return;

        RequestOptions requestOptions = null;

        if (decodeFormat != null) {
            requestOptions = new RequestOptions().format(decodeFormat);
        } else {
            // Without an explicit format, RGB_565 is preferred, which uses two bytes per pixel
            // instead of the four of ARGB_8888.
            requestOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
        }

        switch (cacheStrategy) {
            case 1:
                requestOptions.centerCrop();
                break;
            case 2:
                requestOptions.fitCenter();
                break;
            case 3:
                requestOptions.centerInside();
                break;
            case 4:
                requestOptions.circleCrop();
                break;
            default:
                requestOptions.centerCrop();
                break;
        }
        // Zero is the unset default of the int field, so no placeholder is applied; the error
        // drawable below follows the same rule.
        if (placeholderResId != 0) {
            requestOptions.placeholder(placeholderResId);
        }

        if (errorResId != 0) {
            requestOptions.error(errorResId);
        }

        requestManager.load(url).apply(requestOptions).into(imageView);
    }
}
