/*
 * Custom view that draws a grey ring, a blue arc covering the given percentage clockwise from the
 * top, and the percentage text centred inside. setProgress only stores the value and asks for a
 * redraw; onDraw derives all geometry from the current size.
 */
package com.peldetra.modulebase.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带文字的圆形进度条: 灰色圆环上画出进度弧, 中间显示百分比
 */
public class KbWithWordsCircleProgressBar extends View {

    private int progress;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    public KbWithWordsCircleProgressBar(Context context) {
        this(context, null);
    }

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stroke width is 4dp converted to pixels, e.g. 12 px on a 3x screen; the text size is
        // converted from 14sp the same way.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        // Copying ringPaint gives the arc the same stroke style and width; round caps make its
        // ends rounded.
        progressPaint = new Paint(ringPaint);
        progressPaint.setColor(Color.parseColor("#3D7EFF"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * 设置进度 0-100
     */
    public void setProgress(int progress) {
        // The value is not clamped, and the label shows the number as given.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Uses the largest centred square, inset by half the stroke so the ring is not clipped: a
        // 200x100 view with a 12 px stroke gives the oval 56,6 to 144,94.
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // -90 degrees is twelve o'clock and the sweep runs clockwise, so progress 25 covers 90
        // degrees to three o'clock.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
        // ascent is negative, so subtracting half of descent + ascent centres the glyphs on the
        // view's middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
