/*
 * Sets itself as the image view's touch listener and as the gesture listener of a
 * CupcakeGestureDetector, so each touch goes to the detector first and drags come back through
 * onDrag. A drag adds its offset to the view's current image matrix. A lifted finger is reported
 * as a tap when the detector is not dragging. Flings are received but ignored.
 */
package com.obdera.baseui.picture.imagewidget;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdera.baseui.picture.imagewidget.gesture.CupcakeGestureDetector;
import com.obdera.baseui.picture.imagewidget.gesture.OnGestureListener;

/**
 * Gives an ImageView its touch handling in the preview: a drag moves the picture, a tap without a
 * drag goes to the OnViewTapListener.
 */
public class PhotoAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final CupcakeGestureDetector detector;
    /**
     * Reused for every drag and reloaded from the view each time, so it carries nothing between
     * drags.
     */
    private final Matrix matrix = new Matrix();
    private OnViewTapListener tapListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.detector = new CupcakeGestureDetector(imageView.getContext());
        detector.setOnGestureListener(this);
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Checked after the detector has handled the up event; the tap fires only if the detector
        // does not report a drag at that point.
        if (event.getAction() == MotionEvent.ACTION_UP && !detector.isDragging() && tapListener != null) {
            tapListener.onViewTap(v, event.getX(), event.getY());
        }
        // Returning true keeps the view getting the rest of the gesture, including the up event
        // the tap test needs.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // ImageView applies the image matrix only in MATRIX scale type, so the first drag leaves
        // the fit set by the owner.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.set(imageView.getImageMatrix());
        // postTranslate applies the offset after any existing scale, so the picture moves by
        // exactly dx, dy pixels on screen.
        matrix.postTranslate(dx, dy);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }
}
