/*
 * Shows avatar choices as a name and a drawable resource, and highlights the one whose layout
 * position equals the stored position, 0 by default. setPosition only stores the index, so callers
 * rebind the list to move the highlight.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ModifyAvatarBean;

public class ModifyAvatarAdapter extends BaseQuickAdapter<ModifyAvatarBean, BaseViewHolder> {
    private int position = 0;

    public ModifyAvatarAdapter() {
        super(R.layout.item_modify_avatar);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModifyAvatarBean item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        ImageView imageIcon = helper.getView(R.id.mImageIcon);
        View frame = helper.getView(R.id.mSelectView);
        txt_name.setText(item.getName());
        imageIcon.setImageResource(item.getUrl());
        // Exactly one row gets the selected background when position is within range; e.g. after
        // setPosition(2), only the third row is highlighted.
        if (position == helper.getLayoutPosition()) {
            frame.setBackgroundResource(R.drawable.acatar_select_bg);
        } else {
            frame.setBackgroundResource(R.drawable.acatar_unselect_bg);
        }
    }
}
