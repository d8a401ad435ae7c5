/*
 * Finds the tip text and the image of the view for a given container state by casting the view's
 * tag to that state's holder type, so each state view must carry its matching holder as its tag. A
 * tag of another holder type throws ClassCastException.
 */
package com.pribevia.statelayout.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevia.statelayout.holder.EmptyViewHolder;
import com.pribevia.statelayout.holder.ErrorViewHolder;
import com.pribevia.statelayout.holder.LoadingViewHolder;
import com.pribevia.statelayout.holder.NoNetworkViewHolder;
import com.pribevia.statelayout.holder.TimeOutViewHolder;

public class ViewHelper {
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int TIMEOUT = 3;
    public static final int NOT_NETWORK = 4;
    public static final int LOADING = 5;

    /**
     * @param state 容器状态
     * @param view  容器
     * @return 获取容器状态下的文字提示控件
     */
    public TextView getTvTip(int state, View view) {
        // All five state codes have a tip text; a code outside 1 to 5 returns null.
        switch (state) {
            case ERROR:
                return ((ErrorViewHolder) view.getTag()).tvTip;
            case EMPTY:
                return ((EmptyViewHolder) view.getTag()).tvTip;
            case TIMEOUT:
                return ((TimeOutViewHolder) view.getTag()).tvTip;
            case NOT_NETWORK:
                return ((NoNetworkViewHolder) view.getTag()).tvTip;
            case LOADING:
                return ((LoadingViewHolder) view.getTag()).tvTip;
            default:
                return null;
        }
    }

    /**
     * @param state 容器状态
     * @param view    容器
     * @return 获取容器状态下的背景图片
     */
    public ImageView getImg(int state, View view) {
        // Only ERROR, EMPTY, TIMEOUT and NOT_NETWORK have an image here; LOADING and any unknown
        // code fall to default and return null, so callers must check for null.
        switch (state) {
            case ERROR:
                return ((ErrorViewHolder) view.getTag()).ivImg;
            case EMPTY:
                return ((EmptyViewHolder) view.getTag()).ivImg;
            case TIMEOUT:
                return ((TimeOutViewHolder) view.getTag()).ivImg;
            case NOT_NETWORK:
                return ((NoNetworkViewHolder) view.getTag()).ivImg;
            default:
                return null;
        }
    }


}
