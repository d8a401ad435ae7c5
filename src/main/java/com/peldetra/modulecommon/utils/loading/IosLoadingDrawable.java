/*
 * Drawable spinner of 12 grey spokes: the brightest spoke moves one step every 80 ms and the
 * spokes behind it fade. start schedules run through scheduleSelf. Each run advances step,
 * invalidates the drawable and reschedules itself while running is true; stop clears the flag and
 * removes the pending callback. Scheduling only takes effect once the drawable has a Callback,
 * such as the View it is set on.
 */
package com.peldetra.modulecommon.utils.loading;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 仿iOS菊花加载动画：12条辐条，亮的一条按顺时针轮转
 */
public class IosLoadingDrawable extends Drawable implements Animatable, Runnable {

    private static final int COUNT = 12;
    /**
     * 每一步的间隔(毫秒)
     */
    private static final long FRAME_DELAY = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 30dp in pixels, reported as both intrinsic width and intrinsic height.
     */
    private final int size = ScreenUtil.dip2px(30);
    private int step = 0;
    private boolean running = false;

    public IosLoadingDrawable() {
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Radius is half the shorter side, so the spokes fit bounds that are not square.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        paint.setStrokeWidth(radius / 6);
        for (int i = 0; i < COUNT; i++) {
            // 越接近当前步的辐条越不透明
            int distance = (step - i + COUNT) % COUNT;
            paint.setAlpha(255 - distance * 255 / COUNT);
            canvas.save();
            // Each spoke is rotated 30 degrees further and runs from half to nine-tenths of the
            // radius above the centre.
            canvas.rotate(i * 360f / COUNT, cx, cy);
            canvas.drawLine(cx, cy - radius * 0.5f, cx, cy - radius * 0.9f, paint);
            canvas.restore();
        }
    }

    @Override
    public void run() {
        step = (step + 1) % COUNT;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            // The running check stops repeated start calls from stacking callbacks.
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
