/*
 * Vertical wheel picker that draws the getExamTimeName of StudyExamTime items, with the centre
 * item largest and opaque and its neighbours shrinking and fading with distance. Dragging adds to
 * offsetY; once it passes half an item spacing the list is rotated one step and offsetY shifted
 * back by a spacing, so tempIndex stays the centre slot while items move through it. On release a
 * Timer task fires every 10ms and posts to a Handler that walks offsetY 2px at a time back to
 * zero, then reports the centre item to the OnSelectListener.
 */
package com.obdera.zikao365.gcpj.study.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StudyPickerView extends View {

    private int viewWidth;
    private int viewHeight;
    /**
     * Pixel sizes; both defaults are replaced in onMeasure from the view height.
     */
    private float maxTextSize = 80;//文字的最大尺寸
    private float minTextSize = 40;//文字的最小尺寸
    /**
     * Alpha range 0 to 255; items fade from maxAlpha at the middle to minAlpha at a quarter height
     * away.
     */
    private float maxAlpha = 255;//透明度最大为1.0不透明
    private float minAlpha = 120;
    /**
     * This colour int has a zero alpha byte; text still shows because every draw calls setAlpha
     * after the colour is set.
     */
    private int textColor = 0x333333;
    private OnSelectListener onSelectListener;
    /**
     * setData keeps the caller's list and the moves below rotate it in place, so the caller sees
     * its order change while scrolling.
     */
    private List<StudyExamTime> examTimes;

    private float lastY = 0;
    /**
     * Vertical drag offset in pixels, positive when dragged downward; the settle animation brings
     * it back to 0.
     */
    private float offsetY = 0;   //偏移量，用于控件滚动的时候
    /**
     * 选中的位置tempindex，这个是显示在中间的下标值
     */
    private int tempIndex = 0;
    /**
     * 同timer一起使用完成定时操作
     */
    private ScrollTask task;
    /**
     * Created in init and again on attach after a detach, and cancelled on detach; a cancelled
     * Timer accepts no new tasks, hence the recreation.
     */
    private Timer timer;
    private Paint paint;

    public StudyPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudyPickerView(Context context) {
        super(context);
        init();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void onSelected() {
        // Reads the centre slot, so it needs a non-empty list.
        if (onSelectListener != null)
            onSelectListener.onSelect(examTimes.get(tempIndex));
    }

    /**
     * 设置数据
     */
    public void setData(List<StudyExamTime> items) {
        // The centre starts at the middle index: 5 items give 2, 4 items give 2. Drawing reads
        // get(tempIndex), so the list must hold at least one item.
        this.examTimes = items;
        tempIndex = examTimes.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        // Sets the centre slot directly; nothing is redrawn until the next invalidate.
        tempIndex = selected;

    }

    private void moveHeadToTail() {
        // Rotating the data instead of moving tempIndex makes the wheel endless: with [A,B,C,D,E]
        // and centre slot 2, C is centred before and D after, matching an upward drag.
        StudyExamTime head = examTimes.get(0);
        examTimes.remove(0);
        examTimes.add(head);
    }

    private void moveTailToHead() {
        // Reverse rotation for a downward drag: [A,B,C,D,E] becomes [E,A,B,C,D], so B moves into
        // centre slot 2.
        StudyExamTime tail = examTimes.get(examTimes.size() - 1);
        examTimes.remove(examTimes.size() - 1);
        examTimes.add(0, tail);
    }

    /**
     * 已获取控件宽高后才开始绘制
     */
    private boolean measured = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = this.getMeasuredHeight();
        viewWidth = this.getMeasuredWidth();
        // The largest text is two thirds of a quarter of the height and the smallest a third of
        // that; a 600px height gives 100 and about 33.3, making the item spacing minTextSize*2.8
        // about 93.3px.
        maxTextSize = viewHeight / 4.0f * 2 / 3;
        minTextSize = maxTextSize / 2 * 2 / 3;
        // Drawing waits for this flag, since sizes and spacing are only valid after measuring.
        measured = true;
        invalidate();
    }

    private void init() {
        timer = new Timer();
        examTimes = new ArrayList<>();


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only true after a detach cleared the timer; if the wheel was mid-scroll the settle task
        // is restarted so it still lands on an item.
        if (timer == null) {
            timer = new Timer();
            if (Math.abs(offsetY) >= 0.0001) {
                task = new ScrollTask(handler);
                timer.schedule(task, 0, 10);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task = null;
        // Drops messages already posted by the timer so none is handled after detaching.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured) {
            drawItems(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        //当偏移量小于实际size大小的一半时,改变三个值的大小，画出向上移动的效果
        float scale = calculateScale(viewHeight / 4.0f, offsetY);
        // The centre item's scale, from the line above, falls with its distance offsetY from the
        // middle measured against a quarter of the height; size is then interpolated between
        // minTextSize and maxTextSize.
        float size = (maxTextSize - minTextSize) * scale + minTextSize;

        paint.setTextSize(size);
        // Alpha is interpolated the same way as size, between minAlpha and maxAlpha.
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        float x = (float) (viewWidth / 2.0);
        float y = (float) (viewHeight / 2.0 + offsetY);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting the mean of bottom and top centres the text vertically on y rather than
        // resting it on y.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(examTimes.get(tempIndex).getExamTimeName(), x, baseline, paint);

        //绘制子项
        //依次向前,向上绘制
        for (int i = 1; tempIndex - i >= 0; i++) {
            // Items above the centre up to index 0; the list is not wrapped while drawing, so only
            // existing indexes are drawn.
            drawItem(canvas, i, -1);
        }
        //依次向后,向下绘制
        for (int i = 1; tempIndex + i < examTimes.size(); i++) {
            // Items below the centre up to the last index.
            drawItem(canvas, i, 1);
        }
    }


    private void drawItem(Canvas canvas, int pos, int direction) {
        // Distance from the middle: one spacing per step, minus the drag for items above and plus
        // it for items below, so every item moves with the finger. With height 600, spacing 93.3
        // and offsetY 10, the item above is 83.3 away and the one below 103.3.
        float offset = minTextSize * 2.8f * pos + direction * offsetY;
        // For the item above in that example the scale is 1 - (83.3/150)^2, about 0.69.
        float scale = calculateScale(viewHeight / 4.0f, offset);
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

        // direction turns the distance back into a signed position: above is the middle minus the
        // spacing plus offsetY, below the middle plus both.
        float y = (float) (viewHeight / 2.0 + offset * direction);
        float x = (float) (viewWidth / 2.0);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(examTimes.get(tempIndex + direction * pos).getExamTimeName(), x, baseline, paint);
    }

    /**
     * 根据当前的偏移量计算缩放值
     */
    private float calculateScale(float offset, float item_y) {
        // Squaring makes the scale symmetric above and below, 1 at the middle falling to 0 at the
        // reference distance; farther items clamp to 0 and draw at minTextSize and minAlpha.
        float scale = (float) (1 - Math.pow(item_y / offset, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(event);
                break;
        }
        // Returning true claims the whole gesture so move and up events keep arriving.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        //按下的时候停止定时器
        if (task != null) {
            // Stops any settle animation so the drag continues from the current offset.
            task.cancel();
            task = null;
        }
        //其他变量初始化
        lastY = event.getY();
    }

    //在竖直方向上滚动
    private void onTouchMove(MotionEvent event) {
        //把每次移动的距离加入到总距离中
        offsetY += event.getY() - lastY;
        // Past half a spacing the data rotates and offsetY moves by one spacing, keeping the
        // position continuous: with spacing 93.3, offsetY 50 becomes -43.3 after tail-to-head.
        if (offsetY > (minTextSize * 2.8f / 2)) {//往下滑超过离开距离
            moveTailToHead();
            offsetY = offsetY - minTextSize * 2.8f;
        } else if (offsetY < -(minTextSize * 2.8f / 2)) {//往上滑超过离开距离
            moveHeadToTail();
            offsetY = offsetY + minTextSize * 2.8f;
        }
        // Storing the last y makes the next move add only its own delta.
        lastY = event.getY();
        //通知view更新
        invalidate();
    }

    /**
     * The Handler is created on the thread that builds the view, so handleMessage runs there; the
     * timer thread only sends messages and never touches offsetY or the canvas.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Within 2px the offset snaps to 0; otherwise offsetY/|offsetY| is the sign and each
            // tick moves 2px toward zero, so 7 goes 5, 3, 1, then snaps. Messages already queued
            // after the task is cleared reach this branch with task null and do not notify again,
            // so the listener fires once per settle.
            if (Math.abs(offsetY) < 2f) {
                offsetY = 0;
                if (task != null) {
                    task.cancel();
                    task = null;
                    onSelected();
                }
            } else {
                //每次向中间回滚2
                offsetY = offsetY - offsetY / Math.abs(offsetY) * 2;
            }
            invalidate();
        }
    };

    /**
     * 只要手指离开了屏幕，就将view移动到中间
     *
     * @param event
     */
    private void onTouchUp(MotionEvent event) {
        //抬起，首先判断offsetY没有值,那么判断是否被点击
        if (Math.abs(offsetY) < 0.0001) {
            // No drag happened, so no settle runs and the listener is not notified.
            offsetY = 0;
            return;
        } else {
            // Any running task is cancelled first so only one settle task drives the handler.
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new ScrollTask(handler);
            // No initial delay, then every 10ms; each run only posts one message.
            timer.schedule(task, 0, 10);
        }
    }

    public static interface OnSelectListener {
        /**
         * Receives the item in the centre slot after a settle finishes.
         */
        void onSelect(StudyExamTime examTime);
    }

    /**
     * 定时通知handler回滚
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread; the actual work happens in the handler on the view's
            // thread.
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
