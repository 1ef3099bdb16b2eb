/*
 * Collects picker options as extras on one Intent aimed at ImagePickerActivity, and start then
 * launches it for a result. Each setter returns the same builder so calls can chain. A setter
 * called twice for one key keeps the last value. Options never set fall back to the activity's
 * defaults, such as 9 images and 4 columns.
 */
package com.obdera.zikao365.gcpj.faq.localimage;

import android.app.Activity;
import android.content.Intent;

import com.obdera.zikao365.gcpj.faq.localimage.bean.Define;
import com.obdera.zikao365.gcpj.faq.localimage.ui.ImagePickerActivity;

import java.util.ArrayList;

/**
 * Builder that opens the local image picker (ImagePickerActivity) for result
 * {@link Define#PICK_REQUEST}; the chosen paths come back under {@link Define#INTENT_PATH}.
 */
public class ImagePicker {
    private final Activity activity;
    /**
     * The single Intent every setter writes into; start sends it as it stands, so changes made
     * after start do not reach the picker already launched.
     */
    private final Intent intent;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, ImagePickerActivity.class);
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker maxCount(int maxCount) {
        intent.putExtra(Define.MAX_COUNT, maxCount);
        return this;
    }

    public ImagePicker columnCount(int columnCount) {
        intent.putExtra(Define.COLUMN_COUNT, columnCount);
        return this;
    }

    public ImagePicker themeColors(int color, int darkColor) {
        intent.putExtra(Define.THEME_COLOR, color);
        intent.putExtra(Define.THEME_COLOR_DARK, darkColor);
        return this;
    }

    public ImagePicker limitReachedMessage(String message) {
        intent.putExtra(Define.LIMIT_MESSAGE, message);
        return this;
    }

    public ImagePicker emptySelectionMessage(String message) {
        intent.putExtra(Define.EMPTY_MESSAGE, message);
        return this;
    }

    /**
     * Images already chosen start checked, and count against maxCount.
     */
    public ImagePicker selectedImages(ArrayList<String> selected) {
        // The same key later carries the chosen paths back, so the picker starts from this list
        // and returns it extended or trimmed.
        intent.putStringArrayListExtra(Define.INTENT_PATH, selected);
        return this;
    }

    /**
     * Columns in portrait and landscape; the picker uses the portrait count unless columnCount is set.
     */
    public ImagePicker spanRange(int portrait, int landscape) {
        // Call order matters: spanRange(3, 5) followed by columnCount(4) ends with 4 columns,
        // columnCount(4) followed by spanRange(3, 5) also keeps 4, and spanRange alone gives 3.
        if (!intent.hasExtra(Define.COLUMN_COUNT)) {
            intent.putExtra(Define.COLUMN_COUNT, portrait);
        }
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        intent.putExtra(Define.SHOW_CAMERA, showCamera);
        return this;
    }

    public ImagePicker singleSelect(boolean singleSelect) {
        intent.putExtra(Define.SINGLE_SELECT, singleSelect);
        return this;
    }

    public ImagePicker previewEnabled(boolean previewEnabled) {
        intent.putExtra(Define.PREVIEW_ENABLED, previewEnabled);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, Define.PICK_REQUEST);
    }
}
