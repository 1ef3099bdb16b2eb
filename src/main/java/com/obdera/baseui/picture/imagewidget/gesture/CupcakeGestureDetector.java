/*
 * Turns one pointer's touch stream into drag and fling callbacks on the listener. onTouchEvent is
 * a small state machine. ACTION_DOWN records the start point, clears the dragging flag and opens a
 * VelocityTracker. ACTION_MOVE reports deltas once the move passes the touch slop. ACTION_UP may
 * report a fling, then frees the tracker. ACTION_CANCEL only frees the tracker. The tracker, the
 * last position and the dragging flag are shared across calls, so each gesture must begin with
 * ACTION_DOWN.
 */
package com.obdera.baseui.picture.imagewidget.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.obdera.framework.utils.log.Logger;

public class CupcakeGestureDetector implements GestureDetector {
	protected OnGestureListener listener;
	/**
	 * Reference point for the next delta. It moves only once dragging has begun.
	 */
	float lastX;
	float lastY;
	final float minFlingVelocity; //最小的甩动速度
	final float touchSlop; //最小的触碰距离,小于此值不会触发拖动事件
	private boolean dragging;

	private VelocityTracker velocityTracker;

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public CupcakeGestureDetector(final Context context) {
		final ViewConfiguration configuration = ViewConfiguration
				.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity(); //最小的甩动速度
		touchSlop = configuration.getScaledTouchSlop(); //最小的触碰距离,小于此值不会触发拖动事件
	}

	/**
	 * All coordinate reads go through this package-private hook and its Y twin, so a subclass can
	 * change where coordinates come from.
	 */
	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean isScaling() {
		// This detector never scales.
		return false;
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// A fresh tracker is obtained for every gesture and is released on UP or CANCEL.
				velocityTracker = VelocityTracker.obtain();
				if (null != velocityTracker) {
					velocityTracker.addMovement(ev);
				} else {
					Logger.warn("CupcakeGestureDetector", "Velocity tracker is null");
				}

				lastX = getEventX(ev);
				lastY = getEventY(ev);
				dragging = false;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				final float x = getEventX(ev);
				final float y = getEventY(ev);
				final float dx = x - lastX;
				final float dy = y - lastY;

				// Before the slop is crossed, lastX and lastY stay at the down point, so the delta
				// is the total offset from there. Example: with touchSlop 8, a move of (3, 4) is
				// distance 5 and is ignored. A later move of (6, 8) is distance 10, so dragging
				// starts and onDrag receives the whole (6, 8).
				if (!dragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (dragging) {
					listener.onDrag(dx, dy);
					// From here on, each onDrag gets only the step since the previous reported
					// move.
					lastX = x;
					lastY = y;

					// The tracker sees only the down event and moves made while dragging, so slop
					// movement does not count toward velocity.
					if (null != velocityTracker) {
						velocityTracker.addMovement(ev);
					}
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL: {
				if (null != velocityTracker) {
					// A cancelled gesture never flings. It only frees the tracker.
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				// A fling is possible only if the gesture became a drag.
				if (dragging) {
					if (null != velocityTracker) {
						lastX = getEventX(ev);
						lastY = getEventY(ev);

						// Compute velocity in pixels per second
						velocityTracker.addMovement(ev);
						velocityTracker.computeCurrentVelocity(1000); //以像素/秒计算速度

						final float vX = velocityTracker.getXVelocity(); //水平甩动速度
						final float vY = velocityTracker.getYVelocity(); //垂直甩动速度

						// If the velocity is greater than minVelocity, perform
						// a fling
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							listener.onFling(lastX, lastY, -vX,
									-vY);
						}
					}
				}

				// Recycle Velocity Tracker
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			default:
				break;
		}

		// Every event is reported as consumed, whatever its action.
		return true;
	}
}
