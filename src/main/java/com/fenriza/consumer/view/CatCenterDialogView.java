/*
 * A dialog body that shows one image from view_cat_center_dialog and closes its owning
 * CustomDialog when that image is tapped. Only the constructor that takes a CustomDialog stores
 * the dialog that the tap handler dismisses.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.fenriza.consumer.R;

public class CatCenterDialogView extends BaseViewGroup {
    private ImageView img_content;
    private CustomDialog dialog;

    public CatCenterDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CatCenterDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatCenterDialogView(Context context) {
        super(context);

    }

    /**
     * Stores the dialog this view sits in; the click handler set up in widgetListener dismisses
     * exactly this instance.
     */
    public CatCenterDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_cat_center_dialog;
    }

    @Override
    protected void findViews() {
        img_content = findViewByIds(R.id.img_content);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void widgetListener() {
        img_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OtherUtils reports as too fast are dropped, so dismiss runs once for
                // each deliberate tap.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;

                }
                dialog.dismiss();
            }
        });


    }
}
