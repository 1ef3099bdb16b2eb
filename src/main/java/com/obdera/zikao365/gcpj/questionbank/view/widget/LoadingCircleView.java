/*
 * Draws a circular progress indicator entirely in onDraw: a full grey ring, a blue arc clockwise
 * from twelve o'clock covering progress percent of the circle, and the percentage text centred.
 * Stroke width and bounds are recomputed from the current size on every draw, so the drawing
 * scales with the view.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mastery-level circle of a knowledge point: a grey ring with a coloured arc for the progress
 * (0-100, nothing sets it yet) and the percentage in the middle.
 */
public class LoadingCircleView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Percent of a full circle; it starts at 0, so a fresh view draws no arc and the text 0%.
     */
    private int progress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(0x2b, 0x8c, 0xe6));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Paint text size is in raw pixels, not scaled by display density; setTextSize also takes
        // pixels.
        textPaint.setTextSize(24);
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A tenth of the smaller side, at least 2 px: a 100x80 view gets an 8 px stroke.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // Inset by the stroke width because the stroke is centred on the oval's edge and would
        // otherwise be clipped.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // -90 degrees starts at the top; progress 25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100f, false, arcPaint);
        // Moves the baseline by half of ascent plus descent, so the glyphs are centred on the
        // middle line instead of sitting on it.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
