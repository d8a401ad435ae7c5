/*
 * Dialog content that shows a single image, and tapping the image dismisses the CustomDialog
 * passed to the two-argument constructor, with rapid repeated taps filtered out.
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

public class ShareTipsDialogView extends BaseViewGroup {

    private ImageView img_content;

    /**
     * Set only by the constructor that takes a dialog. The view must be built with that
     * constructor for the tap to dismiss anything.
     */
    private CustomDialog dialog;

    public ShareTipsDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShareTipsDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareTipsDialogView(Context context) {
        super(context);
    }

    public ShareTipsDialogView(Context context, CustomDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_share_tips_dialog;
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
                // Taps that isFastClick reports as too quick are dropped, so dismiss is not called
                // again for a repeat.
                if (OtherUtils.getInstance().isFastClick(v))
                    return;

                dialog.dismiss();
            }
        });
    }

}
