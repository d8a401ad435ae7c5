/*
 * Finds the message TextView of a loading view by id once and keeps it; it is null if absent.
 */
package com.pribevia.statelayout.holder;

import android.view.View;
import android.widget.TextView;

import com.pribevia.statelayout.R;

/**
 * 加载中视图的控件，保存在视图的tag中
 */
public class LoadingViewHolder {
    public TextView tvTip;

    public LoadingViewHolder(View view) {
        tvTip = view.findViewById(R.id.tv_message);
    }
}
