/*
 * AsyncTask that logs each stage: setup on the UI thread, a background loop publishing progress 0
 * to 99 with a 500 ms sleep per step (about 50 seconds), each progress value back on the UI
 * thread, and the returned string at the end.
 */
package com.peldetra.modulecommon.utils;

import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncTaskUtil extends AsyncTask<HashMap<String,Object>, Integer, String> {
    @Override
    protected void onPreExecute() {
        LogUtil.i("1.UI线程 + 开始执行异步线程");
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(HashMap<String, Object>... params) {
        LogUtil.i("2.子线程+耗时任务");
        int i = 0;
        for (; i < 100; i++) {
            // Queued to the UI thread, where onProgressUpdate logs the value.
            publishProgress(i);//子线程中通知主线程更新
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The loop leaves i at 100, so a map {k=v} gives "100===={k=v}"; at least one map argument
        // is required.
        return i + "====" + params[0].toString();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        LogUtil.i("3.UI线程+更新进度" + values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        LogUtil.i("4.UI线程+执行异步线程结束" + s);
        super.onPostExecute(s);
    }
}
