/*
 * Runs onForbidClickListener only for clicks more than 800 ms after the last accepted one; ignored
 * clicks do not restart the wait.
 */
package com.peldetra.modulebase.listener;

import android.view.View;

/**
 * 防重复点击
 * */
public abstract class IForbidClickListener implements View.OnClickListener{
    private long lastTime=0;
    private int time=800;
    @Override
    public void onClick(View v) {
        long currentTime=System.currentTimeMillis();
        if (currentTime-lastTime>time){
            onForbidClickListener(v);
            lastTime=currentTime;
        }
    }

    public abstract void onForbidClickListener(View v);
}
