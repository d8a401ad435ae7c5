/*
 * Red-packet dialog. Tapping the packet plays a frame animation, and only when the animation ends
 * does the listener receive onOpenClick. The close icon stops the animation, drops it, and reports
 * onCloseClick. initView builds the animation before initEvent registers the end listener on it,
 * so these two calls must keep their order.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.peldetra.modulebase.weight.NoDoubleClickListener;
import com.fenriza.consumer.R;

/**
 * 红包弹窗
 */

public class CommonRedCouponsDialog extends Dialog {
    private Context mContext;
    private ImageView iv_close;
    private ImageView iv_open;
    private OnClickBottomListener mListener;
    /**
     * Each of the 25 frames added below stays for 30, for 750 in total, in the units addFrame
     * uses.
     */
    private final int DURATION = 30;

    private MyFrameAnimation animation;

    public CommonRedCouponsDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_coupons);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        iv_open.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap only starts the animation. The open callback waits for its end.
                startAnim();
            }
        });

        iv_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // stopAnim nulls the field after stopping, so a second close tap skips the stop
                // but still notifies the listener.
                stopAnim();
                if (null != mListener)
                    mListener.onCloseClick();
            }
        });

        animation.setOnFrameAnimationListener(new MyFrameAnimation.OnFrameAnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {
                // This is the only place onOpenClick fires, so a listener set after the animation
                // ends misses it.
                if (null != mListener)
                    mListener.onOpenClick();
            }
        });

    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_open = findViewById(R.id.iv_open);
        animation = new MyFrameAnimation();

        Drawable packet01 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet01);
        Drawable packet02 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet02);
        Drawable packet03 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet03);
        Drawable packet04 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet04);
        Drawable packet05 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet05);
        Drawable packet06 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet06);
        Drawable packet07 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet07);
        Drawable packet08 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet08);
        Drawable packet09 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet09);
        Drawable packet10 = ContextCompat.getDrawable(mContext, R.drawable.icon_open_red_packet10);

        //添加图片与停留时间
        animation.addFrame(packet01, DURATION);
        animation.addFrame(packet02, DURATION);
        animation.addFrame(packet03, DURATION);
        animation.addFrame(packet04, DURATION);
        animation.addFrame(packet05, DURATION);
        animation.addFrame(packet06, DURATION);
        animation.addFrame(packet07, DURATION);
        animation.addFrame(packet07, DURATION);
        animation.addFrame(packet08, DURATION);
        animation.addFrame(packet09, DURATION);
        animation.addFrame(packet04, DURATION);
        animation.addFrame(packet10, DURATION);

        // The second pass repeats that order and adds a final packet01, for 13 frames.
        animation.addFrame(packet01, DURATION);
        animation.addFrame(packet02, DURATION);
        animation.addFrame(packet03, DURATION);
        animation.addFrame(packet04, DURATION);
        animation.addFrame(packet05, DURATION);
        animation.addFrame(packet06, DURATION);
        animation.addFrame(packet07, DURATION);
        animation.addFrame(packet07, DURATION);
        animation.addFrame(packet08, DURATION);
        animation.addFrame(packet09, DURATION);
        animation.addFrame(packet04, DURATION);
        animation.addFrame(packet10, DURATION);
        animation.addFrame(packet01, DURATION);

        // The animation is set as the image of iv_open, so its frames draw in place of a static
        // image.
        iv_open.setImageDrawable(animation);

    }

    private void startAnim() {
        animation.start();
    }

    private void stopAnim() {
        // The null check is needed because a previous close may already have cleared the
        // animation.
        if (null != animation) {
            animation.stop();
            animation = null;
        }
    }

    public CommonRedCouponsDialog setListener(OnClickBottomListener mListener) {
        this.mListener = mListener;
        return this;
    }
    public interface OnClickBottomListener {

        void onOpenClick();

        void onCloseClick();
    }
}
