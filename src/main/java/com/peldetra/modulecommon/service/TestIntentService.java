/*
 * IntentService whose handler, on its worker thread, logs, sleeps one second, then waits on the
 * intent's monitor first with a one-second timeout and then without one.
 */
package com.peldetra.modulecommon.service;

import android.app.IntentService;
import android.content.Intent;

import com.peldetra.modulecommon.utils.LogUtil;

public class TestIntentService extends IntentService {

    public TestIntentService() {
        super(TestIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.i("开始睡眠");

        try {
            Thread.sleep(1000);
            LogUtil.i("Thread.sleep 1000");
            // wait requires holding this object's monitor, otherwise IllegalMonitorStateException
            // is thrown.
            synchronized (intent) {
                intent.wait(1000);
                LogUtil.i("intent.wait 1000");
                // Blocks until another thread notifies this intent object or the thread is
                // interrupted; an interrupt is caught below and the final log still runs.
                intent.wait();
                LogUtil.i("intent.wait");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i("睡眠结束");
    }
}
