/*
 * Builds a dialog from a style and layout given by the caller, finds its three buttons by id, and
 * docks the window at the bottom at full width. The layout must contain btn_camera, btn_file and
 * btn_faq_dialog_cancel, otherwise the setters fail on a null button. Button texts and click
 * handling come from the caller through setButtons and setButton after construction.
 */
package com.obdera.zikao365.gcpj.faq.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.obdera.zikao365.gckh.R;

/**
 * Bottom dialog of the ask screen: take a photo (btn_camera), pick from the album (btn_file), cancel.
 */
public class CameraDialog extends Dialog {
    private Button cameraButton;
    private Button albumButton;
    private Button cancelButton;

    public CameraDialog(Activity activity, int styleRes, int layoutRes) {
        super(activity, styleRes);
        setContentView(layoutRes);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        albumButton = (Button) findViewById(R.id.btn_file);
        cancelButton = (Button) findViewById(R.id.btn_faq_dialog_cancel);
        // The window is changed after setContentView; if getWindow returns null, the gravity and
        // size are skipped.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The listener tells the two buttons apart by their ids.
     */
    public void setButtons(View.OnClickListener listener, String cameraText, String albumText) {
        cameraButton.setText(cameraText);
        albumButton.setText(albumText);
        cameraButton.setOnClickListener(listener);
        albumButton.setOnClickListener(listener);
    }

    /**
     * Sets only the cancel button; nothing here dismisses the dialog, so the listener must do that
     * if it is wanted.
     */
    public void setButton(View.OnClickListener listener, String cancelText) {
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(listener);
    }
}
