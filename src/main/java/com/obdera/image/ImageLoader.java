package com.obdera.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a.a.c.b_2;
import com.a.a.c_2;
import com.a.a.g.f;
import com.a.a.j;

import java.lang.ref.WeakReference;

/**
 * Built only through Builder, since both constructors are private. The target ImageView is held
 * weakly, so a loader that is kept around does not keep the view alive.
 */
public class ImageLoader {
    private Activity activity;
    private Fragment fragment;
    private View view;
    private int placeholderResId;
    private int errorResId;
    private b_2 decodeFormat;
    private int cacheStrategy = 1;
    private WeakReference<ImageView> imageViewRef;

    public static class Builder {
        private Activity activity;
        private Fragment fragment;
        private View view;
        private int placeholderResId;
        private int errorResId;
        private b_2 decodeFormat;
        private int cacheStrategy = 1;
        private WeakReference<ImageView> imageViewRef;

        public ImageLoader build() {
            return new ImageLoader(activity, fragment, view, imageViewRef, placeholderResId, errorResId, decodeFormat, cacheStrategy);
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            // A null argument keeps whatever view was set before.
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
            // Values outside 1..4 fall back to 1, so both 0 and 7 become 1 and load() always
            // reaches one of its four numbered cases.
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
                        int placeholderResId, int errorResId, b_2 decodeFormat, int cacheStrategy) {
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
        j requestManager;

        // Fragment wins over activity, which wins over view. With none of them set, this throws
        // before the url is even checked.
        if (fragment != null) {
            requestManager = c_2.a(fragment);
        } else if (activity != null) {
            requestManager = c_2.a(activity);
        } else {
            if (view != null) {
                requestManager = c_2.a(view);
            } else {
                throw new NullPointerException("ImageLoader need mContext ,Activity or Fragment or View");
            }
        }

        // Both null and "" throw here, even when the image view has already been collected.
        if (TextUtils.isEmpty(url)) throw new NullPointerException("ImageLoader need url");

        // A target that was never set or has already been collected ends the call quietly, after
        // the checks above have passed.
        if (imageViewRef == null) return;
        ImageView imageView = imageViewRef.get();
        if (imageView == null) return;

        f requestOptions = null;

        // Without an explicit format, PREFER_RGB_565 is used.
        if (decodeFormat != null) {
            requestOptions = new f().a(decodeFormat);
        } else {
            requestOptions = new f().a(b_2.PREFER_RGB_565);
        }

        switch (cacheStrategy) {
            case 1:
                requestOptions.f();
                break;
            case 2:
                requestOptions.j();
                break;
            case 3:
                requestOptions.h();
                break;
            case 4:
                requestOptions.k();
                break;
            default:
                requestOptions.f();
                break;
        }
        // Zero means unset here, since 0 is never a valid Android resource id.
        if (placeholderResId != 0) {
            requestOptions.a(placeholderResId);
        }

        if (errorResId != 0) {
            requestOptions.a(errorResId);
        }

        requestManager.a(url).a(requestOptions).a(imageView);
    }
}
