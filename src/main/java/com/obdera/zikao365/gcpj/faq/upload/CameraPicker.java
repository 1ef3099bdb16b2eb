/*
 * Lets the user add photos either by taking one with the system camera or by choosing up to three
 * images through ImagePicker, both offered in a dialog with a cancel button. takePhoto writes the
 * target file path into the static photoPath before starting the camera with request code 1. The
 * activity can then fetch that path with getPhotoPath once the result comes back.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.faq.localimage.ImagePicker;
import com.obdera.zikao365.gcpj.faq.view.widget.CameraDialog;
import com.obdera.zikao365.gcpj.faq.view.widget.FaqAskBottomView;

import java.io.File;
import java.util.ArrayList;

/**
 * 使用系统相机
 */
public class CameraPicker {
    private Activity activity;
    /**
     * Static, so the path is shared by every instance and only the latest takePhoto call counts;
     * it is null before any call.
     */
    private static String photoPath;
    private int maxSelect = 3;
    private CameraDialog dialog;
    private FaqAskBottomView view;

    public CameraPicker(Activity activity, FaqAskBottomView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * A new dialog replaces the field on each call; the selected paths are handed to ImagePicker
     * so earlier choices appear already selected.
     */
    public void showPickerDialog(final ArrayList<String> selected) {
        dialog = new CameraDialog(activity, R.style.MyDialogStyle, R.layout.view_faq_camera_dialog);
        dialog.show();
        dialog.setButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.btn_camera) {
                    takePhoto();
                }
                if (v.getId() == R.id.btn_file) {
                    ImagePicker.create(activity)
                            .maxCount(maxSelect)
                            .columnCount(4)
                            .themeColors(Color.parseColor("#3F51B5"), Color.parseColor("#303F9F"))
                            .limitReachedMessage("Limit Reached!")
                            .emptySelectionMessage("Nothing Selected")
                            .selectedImages(selected)
                            .spanRange(2,4)
                            .showCamera(true)
                            .singleSelect(false)
                            .previewEnabled(true)
                            .start();

                    dialog.cancel();
                }
            }
        }, "拍照", "从相册选择");
        dialog.setButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        }, "取消");

    }


    /**
     * 拍照
     */
    public void takePhoto() {
        String status = Environment.getExternalStorageState();
        // Returning here leaves photoPath at its previous value, because the camera is never
        // started.
        if (!Environment.MEDIA_MOUNTED.equals(status)) {// 判断是否有SD卡
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            String fileName = newPhotoFileName();
            // The stored path and the Uri handed to the camera use the same directory and file
            // name; for example, a timestamp of 1700000000000 gives DCIM/1700000000000.jpg in
            // both.
            photoPath = photoDirectory() + File.separator + fileName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoDirectory(), fileName)));
            // The result arrives in the activity's onActivityResult with request code 1, which the
            // activity has to match.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            // A failure here is printed, photoPath is cleared and the user is told.
            e.printStackTrace();
            photoPath = null;
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    private String newPhotoFileName() {
        // The file is named after the current millisecond, so two calls within one millisecond
        // produce the same name.
        return String.valueOf(System.currentTimeMillis()) + ".jpg";
    }

    private String photoDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public String getPhotoPath() {
        return photoPath;
    }

}
