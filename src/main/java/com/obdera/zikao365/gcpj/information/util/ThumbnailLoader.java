/*
 * Downloads a share thumbnail on a background thread and delivers a 150 by 150 bitmap to a
 * BitmapCallback on the main thread. doInBackground fetches through BitmapLoader. onPostExecute
 * substitutes the launcher icon when nothing was loaded, scales the result and calls back.
 */
package com.obdera.zikao365.gcpj.information.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.zikao365.gckh.R;

/**
 * 下载分享消息的图片
 */
public class ThumbnailLoader extends AsyncTask<String, Void, Bitmap> {
    public BitmapCallback callback;
    public Activity activity;

    public ThumbnailLoader(Activity activity, BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverThumbnail(bitmap);
    }

    protected Bitmap loadThumbnail(String... params) {
        // Only the first URL passed to execute is used; null is returned without loading when
        // NetworkUtil.isConnected reports false or the URL is empty.
        String url = params[0];
        return (NetworkUtil.isConnected(activity) && !TextUtils.isEmpty(url))
                ? BitmapLoader.load(activity, url) : null;
    }

    protected void deliverThumbnail(Bitmap bitmap) {
        Bitmap thumbBmp;
        if (bitmap == null) {
            thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        } else {
            thumbBmp = bitmap;
        }
        // Width and height are scaled separately, so a 300 by 200 image becomes 150 by 150
        // (factors 0.5 and 0.75); the last argument turns on filtering.
        Bitmap result = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
        callback.onBitmapLoaded(result);
    }

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
