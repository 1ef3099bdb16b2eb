/*
 * Animates a photo to and from its thumbnail's screen rectangle by scaling about its top-left
 * corner and translating, using the view's property animator. setOriginalInfo must run before
 * transformIn or transformOut so the thumbnail geometry is known. Both directions derive the same
 * scale and offset from the view's size and screen position. A PhotoAttacher made in the
 * constructor handles drags and taps. The listener is also called when the view has no size and
 * nothing animates.
 */
package com.obdera.baseui.picture.imagewidget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.widget.ImageView;

import com.obdera.baseui.picture.imagewidget.PhotoAttacher;

/**
 * A photo in the image preview. transformIn grows it out of its thumbnail's place, transformOut
 * shrinks it back there; the OnTransformListener hears 1 when the first has finished and 2 when
 * the second has.
 */
public class SmoothPhoto extends ImageView {

    public interface OnTransformListener {
        void onTransform(int mode);
    }

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    /**
     * Milliseconds, for both directions.
     */
    private static final long DURATION = 300;

    /**
     * Kept so a tap listener set on the photo can be passed on to it.
     */
    private final PhotoAttacher attacher;
    private OnTransformListener transformListener;
    /**
     * Thumbnail rectangle in screen pixels from setOriginalInfo; zero until that is called.
     */
    private int thumbX;
    private int thumbY;
    private int thumbWidth;
    private int thumbHeight;

    public SmoothPhoto(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoAttacher(this);
    }

    public void setOriginalInfo(int locX, int locY, int width, int height) {
        this.thumbX = locX;
        this.thumbY = locY;
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

    public void setOnViewTapListener(PhotoAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public void setOntransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    public void showWithoutTransform() {
        resetTransform();
    }

    private void resetTransform() {
        // Pivot at the top-left, matching the transforms, so a scale keeps that corner fixed and
        // translation alone places it.
        setPivotX(0);
        setPivotY(0);
        setScaleX(1);
        setScaleY(1);
        setTranslationX(0);
        setTranslationY(0);
    }

    /**
     * Puts the photo over the thumbnail (once the photo has a size).
     */
    private void moveToThumb() {
        int[] own = new int[2];
        // The photo's screen position; translation is the gap from it to the thumbnail's corner.
        getLocationOnScreen(own);
        setPivotX(0);
        setPivotY(0);
        // A 200 px wide thumbnail and a 1000 px wide photo give 0.2; a thumbnail size of 0 gives
        // scale 0 instead of a division.
        setScaleX(thumbWidth > 0 ? (float) thumbWidth / getWidth() : 0f);
        setScaleY(thumbHeight > 0 ? (float) thumbHeight / getHeight() : 0f);
        // A photo at screen x 0 and a thumbnail at x 150 gives 150.
        setTranslationX(thumbX - own[0]);
        setTranslationY(thumbY - own[1]);
    }

    public void transformIn() {
        // Posted so it runs after the current message, giving layout a chance to size the view; if
        // it still has no size, the photo is shown at full size and the listener hears the end at
        // once.
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() == 0 || getHeight() == 0) {
                    resetTransform();
                    notifyTransform(STATE_TRANSFORM_IN);
                    return;
                }
                // Jumps onto the thumbnail first, then animates back to identity, so the photo
                // grows out of it.
                moveToThumb();
                animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION)
                        .setListener(endListener(STATE_TRANSFORM_IN)).start();
            }
        });
    }

    public void transformOut() {
        if (getWidth() == 0 || getHeight() == 0) {
            // Posted, so a listener set right after this call still hears the end.
            post(new Runnable() {
                @Override
                public void run() {
                    notifyTransform(STATE_TRANSFORM_OUT);
                }
            });
            return;
        }
        // Same geometry as moveToThumb, but animated to instead of set, starting from wherever the
        // photo currently is.
        int[] own = new int[2];
        getLocationOnScreen(own);
        setPivotX(0);
        setPivotY(0);
        animate().scaleX(thumbWidth > 0 ? (float) thumbWidth / getWidth() : 0f)
                .scaleY(thumbHeight > 0 ? (float) thumbHeight / getHeight() : 0f)
                .translationX(thumbX - own[0]).translationY(thumbY - own[1]).setDuration(DURATION)
                .setListener(endListener(STATE_TRANSFORM_OUT)).start();
    }

    /**
     * A new listener for each call carries the mode to report; setListener replaces whatever
     * listener the view's animator had.
     */
    private Animator.AnimatorListener endListener(final int mode) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                notifyTransform(mode);
            }
        };
    }

    private void notifyTransform(int mode) {
        if (transformListener != null) {
            transformListener.onTransform(mode);
        }
    }
}
