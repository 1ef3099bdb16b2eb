/*
 * Offers a two-item chooser for sending an image from the chat screen. The first item asks the
 * hosting ChatWebActivity to take a photo. The second starts the system gallery picker with
 * request code REQUEST_GALLERY. Either way, the image comes back to the host's onActivityResult,
 * which must tell the request codes apart.
 */
package com.obdera.zikao365.gcpj.chatservice.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.obdera.zikao365.gcpj.chatservice.view.ChatWebActivity;

/**
 * 在线客服发送图片：拍照（结果码 9528）或从相册选择（结果码 28），结果回到所在页面的 onActivityResult。
 */
public class ImagePickDialog {

    /**
     * The hosting activity's onActivityResult checks for this code to recognise a gallery pick.
     */
    public static final int REQUEST_GALLERY = 28;

    private final Activity activity;

    public ImagePickDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Posting to the UI thread lets show() be called from any thread, since building a dialog
        // off the UI thread would throw.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (which == 0) {
                                    // When the host is not a ChatWebActivity, the camera item only
                                    // closes the dialog and nothing else happens.
                                    if (activity instanceof ChatWebActivity) {
                                        ((ChatWebActivity) activity).takePhoto();
                                    }
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
