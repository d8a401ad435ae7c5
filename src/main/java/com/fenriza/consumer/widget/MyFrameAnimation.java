/*
 * Frame animation that always restarts from its first frame and plays once. start() sums the frame
 * durations and posts an end callback on the main thread after that long; stop(), which start()
 * also calls first, drops any pending callback, so one start yields at most one onEnd.
 */
package com.fenriza.consumer.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

/**
 * 帧动画: plays its frames once and reports the start and the end (after the sum of the frame
 * durations, in milliseconds) to the listener.
 */
public class MyFrameAnimation extends AnimationDrawable {

    private OnFrameAnimationListener mListener;
    /**
     * Bound to the main looper, so onEnd runs on the UI thread whatever thread called start().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MyFrameAnimation() {
        // One-shot play is needed for the summed duration to match the moment the last frame
        // finishes.
        setOneShot(true);
    }

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener) {
        this.mListener = listener;
    }

    @Override
    public void start() {
        // 从第一帧开始播放
        stop();
        selectDrawable(0);
        super.start();
        if (mListener != null) {
            mListener.onStart();
        }
        // Example: three frames of 100, 100 and 200 ms give 400, so onEnd is posted 400 ms after
        // onStart.
        int duration = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            duration += getDuration(i);
        }
        // Clears any earlier end callback so a quick restart does not report two ends.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onEnd();
                }
            }
        }, duration);
    }

    @Override
    public void stop() {
        // Stopping cancels the pending end callback, so a stopped animation never reports onEnd.
        mHandler.removeCallbacksAndMessages(null);
        super.stop();
    }

    @Override
    public void addFrame(Drawable frame, int duration) {
        super.addFrame(frame, duration);
    }

    public interface OnFrameAnimationListener {
        void onStart();

        void onEnd();
    }
}
