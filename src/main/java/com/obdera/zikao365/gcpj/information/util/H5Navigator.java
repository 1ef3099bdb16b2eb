/*
 * Opens InformH5Activtiy with the page URL and thumbnail passed as the intent extras "url" and
 * "thumbnail", which the activity must read under those same keys.
 */
package com.obdera.zikao365.gcpj.information.util;

import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gcpj.information.view.activity.InformH5Activtiy;

public class H5Navigator {
    public static void openH5(Context context, String url, String thumbnail) {
        Intent intent = new Intent(context, InformH5Activtiy.class);
        intent.putExtra("url", url);
        intent.putExtra("thumbnail", thumbnail);
        context.startActivity(intent);
    }
}
