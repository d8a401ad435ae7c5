/*
 * Content for a payment confirmation dialog: it shows an amount in a font loaded from the app
 * assets, shows a total label, and closes the dialog it was given. The pay button reports "pay"
 * through the callback and then dismisses the dialog, while tapping img_content only dismisses it.
 * Both handlers need the dialog passed to the two-argument constructor, and the pay button also
 * needs a callback set with setCallBack.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.fenriza.consumer.R;

public class PayDialogView extends BaseViewGroup {

    private TextView txt_title;
    private ImageView img_content;
    private TextView txt_content, txt_total;
    private View btn_pay;
    private OnObjectCallBack<String> callBack;
    /**
     * Set only by the two-argument constructor; both click handlers dismiss it.
     */
    private CustomDialog dialog;

    public PayDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PayDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayDialogView(Context context) {
        super(context);
    }

    public PayDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
        init(null);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.view_pay_dialog;
    }

    @Override
    protected void findViews() {
        txt_title = findViewByIds(R.id.txt_title);
        img_content = findViewByIds(R.id.img_content);
        txt_content = findViewByIds(R.id.txt_content);
        txt_total = findViewByIds(R.id.txt_total);
        btn_pay = findViewByIds(R.id.btn_pay);

        // The font is loaded from fonts/number.ttf in the assets and applied only to the amount
        // text.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/number.ttf");
        txt_content.setTypeface(typeface);
    }

    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected void widgetListener() {
        btn_pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which isFastClick returns true are ignored; otherwise the callback runs
                // before the dialog closes.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                callBack.onResult("pay");
                dialog.dismiss();
            }
        });

        img_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                dialog.dismiss();
            }
        });
    }

    public void setTextContent(String waitPay, String total){
        txt_content.setText(waitPay);
        // total is inserted into a fixed label, so "120" gives 我的猫粮：120 猫粮.
        txt_total.setText((String.format("我的猫粮：%s 猫粮",total)));
    }

    public void setCallBack(OnObjectCallBack<String> callBack) {
        this.callBack = callBack;
    }
}
