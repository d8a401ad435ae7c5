/*
 * Looks up the message TextView and the ImageView of a state view by id and keeps them in public
 * fields; a missing id leaves null.
 */
package com.pribevia.statelayout.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevia.statelayout.R;

/**
 * 状态视图的控件，保存在状态视图的tag中
 */
public class ErrorViewHolder {
    public TextView tvTip;
    public ImageView ivImg;

    public ErrorViewHolder(View view) {
        tvTip = view.findViewById(R.id.tv_message);
        ivImg = view.findViewById(R.id.iv_img);
    }
}
