/*
 * Custom view that draws a circular progress ring: a full background circle in firstColor, a
 * round-capped arc in secondColor growing clockwise from the top, the progress value centred with
 * the unit "分" to its right, and the label "成绩" near the bottom. Colours and ring width come from
 * the circleProgressBar styleable attributes with fixed defaults; text sizes and bottom padding
 * are converted from sp and dp once in the constructor. The view measures itself square, so onDraw
 * uses half the width as both centre coordinates, and setters store a value then call invalidate.
 */
package com.obdera.zikao365.gcpj.study.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obdera.zikao365.gckh.R;

/**
 * Desc : 圆圈进度条
 */

public class CircleProgressBar extends View {

    // 默认最大进度
    private int maxProgress = 100;
    // 当前进度
    private float progress = 0;
    // 第一个圆弧的颜色
    private int firstColor;
    // 第二个颜色
    private int secondColor;
    // 圆弧的宽度
    private float circleWidth;
    // 画笔
    private Paint arcPaint, percentPaint, scorePaint, unitPaint;

    private int percentColor;//进度数字与单位字体颜色
    private int scoreColor;//底部提示字体颜色
    /**
     * Pixel size of the centred progress number, set from 18sp in the constructor.
     */
    private int percentTextSize;
    private int scoreTextSize;
    /**
     * Cached in onDraw so drawLabels can place the bottom label relative to the view's height.
     */
    private int viewHeight;
    /**
     * Arc angle in degrees, recomputed on every draw from progress.
     */
    private float sweepAngle;
    /**
     * Distance in pixels from the bottom edge to the vertical centre of the bottom label, from
     * 20dp.
     */
    private int bottomPadding;


    /**
     * Every constructor chains to the three-argument one, so defaults are applied in a single
     * place.
     */
    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.circleProgressBar);
        if (null != mTypedArray) {
            // Attributes are read by index, 0 first colour, 1 second colour, 2 percent colour, 3
            // score colour, 4 ring width, so these indexes must follow the attribute order of
            // R.styleable.circleProgressBar.
            firstColor = mTypedArray.getColor(0, Color.parseColor("#d8eaf7"));
            secondColor = mTypedArray.getColor(1, Color.parseColor("#0090ff"));
            // The default width is 2dp converted to pixels, for example 6px at a density of 3.0.
            circleWidth = mTypedArray.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

            percentColor = mTypedArray.getColor(2, Color.parseColor("#3083d0"));
            scoreColor = mTypedArray.getColor(3, Color.parseColor("#333333"));
            // Recycled once all five values are read; the array must not be used after this.
            mTypedArray.recycle();
        } else {
            // Same defaults as the attribute branch, except that here the 2dp ring width is
            // truncated to whole pixels while the attribute branch keeps the fractional value.
            firstColor = Color.parseColor("#d8eaf7");
            secondColor = Color.parseColor("#0090ff");
            circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            percentColor = Color.parseColor("#3083d0");
            scoreColor = Color.parseColor("#333333");
        }
        // 20dp at density 2.0 gives 40px; computed once, so later changes to display metrics are
        // not picked up.
        bottomPadding = dp2px(getContext(), 20);
        // sp conversion includes the user's font scale, so the text follows the system font size
        // setting.
        percentTextSize = sp2px(getContext(), 18);
        scoreTextSize = sp2px(getContext(), 12);

        // 画笔
        arcPaint = new Paint();//圆环画笔
        arcPaint.setAntiAlias(true);// 抗锯齿
        arcPaint.setDither(true);// 防抖动
        // Set only here and in setCircleWidth; drawProgressArc does not touch the stroke width.
        arcPaint.setStrokeWidth(circleWidth);
        percentPaint = new Paint();//提示字体画笔
        percentPaint.setAntiAlias(true);// 抗锯齿
        percentPaint.setDither(true);// 防抖动
        scorePaint = new Paint();//提示字体画笔
        scorePaint.setAntiAlias(true);// 抗锯齿
        scorePaint.setDither(true);// 防抖动
        unitPaint = new Paint();//提示字体画笔
        unitPaint.setAntiAlias(true);// 抗锯齿
        unitPaint.setDither(true);// 防抖动


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller of the two offered sizes for both sides regardless of measure mode, so
        // a 300x200 offer yields 200x200; drawing depends on this square shape.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre x below is half the width in integer division, so 201px gives 100, and it
        // doubles as the y centre because the view is square; the radius is inset by half the
        // stroke so the ring stays inside, e.g. width 200 and stroke 6 give radius 97.
        viewHeight = getHeight();
        // 每个圆的中心点坐标
        float x = getWidth() / 2;
        // 圆的半径
        float radius = x - circleWidth / 2;

        // 绘制的第一个圆圈
        drawProgressArc(canvas, x, radius);
        // Labels are drawn after the arc so they sit on top of it.
        drawLabels(canvas, x, radius);
    }

    /**
     * Draws three centre-aligned texts: the progress value in the middle, the unit right of it,
     * and the label near the bottom. The unit is measured first because its width shifts the value
     * left.
     */
    private void drawLabels(Canvas canvas, float x, float radius) {
        //画分
        String unit = "分";
        //获取字体占用空间
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(percentColor);
        unitPaint.setTextSize(scoreTextSize);
        unitPaint.setStrokeWidth(0);
        Rect unitBound = new Rect();
        unitPaint.getTextBounds(unit, 0, unit.length(), unitBound);

        //画进度
        String percent = progress * 100 / maxProgress * 1.0f + "";
        //获取字体占用空间
        percentPaint.setTextAlign(Paint.Align.CENTER);
        percentPaint.setColor(percentColor);
        percentPaint.setTextSize(percentTextSize);
        percentPaint.setStrokeWidth(0);
        Rect pecentBound = new Rect();
        // The value text is progress*100/maxProgress printed as a float, so a progress of 75
        // becomes "75.0"; its bounds fix the unit's position below.
        percentPaint.getTextBounds(percent, 0, percent.length(), pecentBound);
        int percentWidth = pecentBound.width();
        Paint.FontMetricsInt fmInt = percentPaint.getFontMetricsInt();

        // Baseline that centres the font box on the view centre, using x as the y coordinate since
        // the view is square; with top -20 and bottom 5 it is x + 12 - 5 = x + 7, integer division
        // dropping the half.
        float baseLineX = x + (fmInt.bottom - fmInt.top) / 2 - fmInt.bottom;
        // Shifted left by half the unit width so value and unit together stay centred.
        canvas.drawText(percent, x - unitBound.width() / 2, baseLineX, percentPaint);


        //画成绩
        String unitStudy = "成绩";
        //获取字体占用空间
        scorePaint.setTextAlign(Paint.Align.CENTER);
        scorePaint.setColor(scoreColor);
        scorePaint.setTextSize(scoreTextSize);
        scorePaint.setStrokeWidth(0);
        Rect unitStudyBound = new Rect();
        scorePaint.getTextBounds(unitStudy, 0, unitStudy.length(), unitStudyBound);
        Paint.FontMetricsInt fmInt2 = scorePaint.getFontMetricsInt();

        // Same centring formula as the value, but around viewHeight minus bottomPadding instead of
        // the centre.
        float baseLineX2 = viewHeight - bottomPadding + (fmInt2.bottom - fmInt2.top) / 2 - fmInt2.bottom;
        canvas.drawText(unitStudy, x, baseLineX2, scorePaint);



        //画分
        Paint.FontMetricsInt fmInt3 = unitPaint.getFontMetricsInt();
        float baseline3 = x + (fmInt3.bottom - fmInt3.top) / 2 - fmInt3.bottom;
        // Moves the unit's baseline by half the height difference between the value and unit
        // bounds, relative to centring it on its own font box.
        float baseLineX3 = baseline3 + (pecentBound.height() - unitBound.height()) / 2;
        // The value's right edge sits at x - unitWidth/2 + valueWidth/2; centring the unit at x +
        // valueWidth/2 + 8 puts its left edge at x + valueWidth/2 + 8 - unitWidth/2, leaving an
        // 8px gap between them.
        canvas.drawText(unit, x + pecentBound.width() / 2 + 8, baseLineX3, unitPaint);

    }

    private void drawProgressArc(Canvas canvas, float x, float radius) {
        // arcPaint is shared by both shapes and across draws, and the previous draw left a shadow
        // layer on it; clearing it first keeps the background circle without shadow.
        arcPaint.setShader(null);
        arcPaint.clearShadowLayer();

        arcPaint.setColor(firstColor);//圆环背景颜色
        arcPaint.setStyle(Paint.Style.STROKE);

        // 画出圆弧
        canvas.drawCircle(x, x, radius, arcPaint);

        // Arc bounds match the background circle, centred at (x, x) with the same radius.
        RectF oval = new RectF(x - radius, x - radius, x + radius, x + radius);

        //圆环画笔
        arcPaint.setShadowLayer(10, 10, 10, Color.RED);

        // The red shadow set just above, radius 10 and offset 10,10, applies only to the progress
        // arc.
        arcPaint.setColor(secondColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // 根据进度画圆弧
        sweepAngle = (progress * 360 / maxProgress) * 1.0f;
        // The sweep is proportional to progress, e.g. 25 of 100 gives 90 degrees; starting at -90
        // puts the start at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false,  arcPaint);

    }


    /**
     * 设置尺寸
     */
    public void setCircleWidth(float circleWidth) {
        // The argument is in dp and converted to pixels; radius and arc bounds follow on the next
        // draw because onDraw derives them from circleWidth.
        this.circleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        arcPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    /**
     * 设置第一个圆的颜色
     */
    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        // drawProgressArc sets the paint colour from the fields on each draw, so the stored field
        // is what takes effect.
        arcPaint.setColor(this.firstColor);
        invalidate();
    }

    /**
     * 设置第二个圆的颜色
     */
    public void setSecondColor(int secondColor) {
        // As with setFirstColor, the field is what the next draw uses.
        this.secondColor = secondColor;
        arcPaint.setColor(this.secondColor);
        invalidate();
    }


    /**
     * 设置进度
     * progress 百分值
     */
    public void setProgress(float progress) {
        // The argument is a percentage mapped onto the maxProgress scale; with maxProgress at 100
        // it is unchanged, e.g. 40 stays 40. Negatives become 0 and values above 100 are stored as
        // 100, which equals maxProgress because it is never reassigned.
        progress = maxProgress * progress / 100;
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 20dp at
        // density 2.625 is 52.5, giving 53.
        return (int) (dpValue * scale + 0.5f);
    }

    private int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity folds in the user's font size setting, unlike the density used in dp2px.
        return (int) (spValue * fontScale + 0.5f);
    }
}
