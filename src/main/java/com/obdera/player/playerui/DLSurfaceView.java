/*
 * A SurfaceView that turns touches into step codes and drag fractions for a GestureListener. A
 * GestureDetector handles taps and scrolls, and onTouchEvent ends a horizontal drag. The
 * horizontalSeek flag is the state they share. The first mostly horizontal scroll sets it and
 * sends step 7. Each later scroll reports a fraction. Lifting the finger sends 8, cancelling the
 * touch sends 6, and both clear the flag.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.obdera.player.listeners.GestureListener;

/**
 * 视频画面：把触摸转成播放手势。
 * 单击 = 显示/隐藏控制栏（步骤 5），双击 = 播放/暂停（步骤 12），
 * 横向拖动 = 快进快退（步骤 7 开始，onSpeedSelect 给出拖动距离占宽度的比例，松手步骤 8 确认）。
 */
public class DLSurfaceView extends SurfaceView {
    private GestureListener listener;
    private GestureDetector detector;
    /**
     * True from the first horizontal scroll until the touch ends. It stops a vertical change
     * mid-drag from ending the seek.
     */
    private boolean horizontalSeek = false;

    public DLSurfaceView(Context context) {
        this(context, null);
    }

    public DLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so this view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSeekStep(5);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onSeekStep(12);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Zero width is rejected so the fraction below stays finite.
                if (listener == null || e1 == null || getWidth() == 0) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Offsets are measured from touch-down. Seeking starts the first time the
                // horizontal offset is larger than the vertical one (for example dx 40 and dy 10),
                // and it stays on until release.
                if (!horizontalSeek && Math.abs(dx) > Math.abs(dy)) {
                    horizontalSeek = true;
                    listener.onSeekStep(7);
                }
                if (horizontalSeek) {
                    // Signed fraction of the view width: on a 1080px view, dragging 270px left
                    // gives -0.25.
                    listener.onSpeedSelect(dx / getWidth());
                }
                return true;
            }
        });
    }

    public void setSurfaceTouchLisener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (horizontalSeek && listener != null) {
                // Taps and drags that never turned horizontal send nothing here. The flag is
                // cleared either way.
                listener.onSeekStep(action == MotionEvent.ACTION_UP ? 8 : 6);
            }
            horizontalSeek = false;
        }
        return handled || super.onTouchEvent(event);
    }
}
