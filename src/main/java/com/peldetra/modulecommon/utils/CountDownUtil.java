/*
 * Counts down from a duration in milliseconds, reporting remaining whole seconds through onTick
 * and ending with onFinish. start reports the starting seconds at once and then hands off to one
 * of three mechanisms: CountDownTimer, a Runnable that reposts itself on the main looper, or a
 * Message that resends itself. The two Handler variants step the shared millisInFuture down by
 * 1000 each second. cancel drops the callback and removes pending timer or handler work, and every
 * step checks the callback before reporting.
 */
package com.peldetra.modulecommon.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//单位秒，递减
public class CountDownUtil {

    private CountDownCallBack callBack;
    private long millisInFuture;
    private boolean isCancel = false;
    private CountDownTimer countDownTimer = null;
    private Handler handler = null;
    private Runnable runnable = null;
    private Handler handlerWay = null;


    public interface CountDownCallBack {
        void onTick(long value);

        void onFinish();
    }

    public CountDownUtil(CountDownCallBack back) {
        this.callBack = back;
    }

    //方式1：CountDownTimer
    private void startCountDownTimer(long millis) {
        // With millis 3000 the timer runs 3300 ms, so ticks near 2300 and 1300 ms left report 2
        // and 1, and the one near 300 is dropped by the check below.
        countDownTimer = new CountDownTimer(millis + 300, 1000) {
            @Override
            public void onTick(long value) {
                if (callBack == null) {
                    return;
                }
                // Values of one second or less are skipped, so 0 is never passed to onTick here;
                // onFinish follows.
                if (value > 1000 && !isCancel) {//大于一秒才能回调
                    callBack.onTick(value / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (callBack == null) {
                    return;
                }
                if (!isCancel) {//已经被cancel了不能在回调
                    callBack.onFinish();
                }

            }
        };
        countDownTimer.start();
    }

    //方式2：Handler + Runnable
    private void startHandlerAndRunnable() {
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {

                if (callBack == null) {
                    return;
                }

                // With 2500: start reports 2, then 1500 reports 1, then 500 reports 0, and the
                // next step calls onFinish, 3 s after start; with 3000 it reports 2 and 1 and
                // finishes at 3 s.
                if (millisInFuture > 1000) {
                    millisInFuture = millisInFuture - 1000;
                    if (!isCancel) {
                        callBack.onTick(millisInFuture / 1000);
                    }
                    // Reposts via the field; after cancel the pending post is removed, and a step
                    // already running returns early because callBack is null.
                    handler.postDelayed(runnable, 1000);
                    LogUtil.d("startHandlerAndRunnable==========>onTick" + millisInFuture);
                } else {
                    LogUtil.d("startHandlerAndRunnable==========>onFinish" + millisInFuture);
                    if (!isCancel) {
                        callBack.onFinish();
                    }
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    //方式3：Handler + Message
    private void startHandler() {

        // This constructor binds to the calling thread's Looper, so start with type 3 must be
        // called on a thread that has one.
        handlerWay = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 1) {
                    if (callBack == null) {
                        return false;
                    }

                    if (millisInFuture > 1000) {
                        millisInFuture = millisInFuture - 1000;
                        if (!isCancel) {
                            callBack.onTick(millisInFuture / 1000);
                        }

                        Message message = new Message();
                        message.what = 1;
                        handlerWay.sendMessageDelayed(message, 1000);
                        LogUtil.d("startHandler==========>onTick" + millisInFuture);
                    } else {
                        LogUtil.d("startHandler==========>onFinish" + millisInFuture);
                        if (!isCancel) {
                            callBack.onFinish();
                        }
                    }

                }
                // Returning false lets Handler.handleMessage run as well.
                return false;
            }
        });
        Message message = new Message();
        message.what = 1;
        handlerWay.sendMessageDelayed(message, 1000);
    }

    public void start(long millis) {
        // Defaults to the CountDownTimer mechanism.
        start(millis, 1);
    }

    /**
     * @param millis 毫秒
     * @param type   1/2/3
     */
    public void start(long millis, int type) {
        this.millisInFuture = millis;
        // E.g. 5500 reports 5 immediately; a type other than 1, 2 or 3 gives only this one tick
        // and schedules nothing.
        callBack.onTick(millisInFuture / 1000);
        if (type == 1) startCountDownTimer(millis);
        else if (type == 2) startHandlerAndRunnable();
        else if (type == 3) startHandler();
    }

    /**
     * 取消倒计时并释放回调
     */
    public void cancel() {
        callBack = null;
        if (handler != null) {
            // A null token removes every pending runnable and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handlerWay != null) {
            handlerWay.removeCallbacksAndMessages(null);
            handlerWay = null;
        }
    }

}
