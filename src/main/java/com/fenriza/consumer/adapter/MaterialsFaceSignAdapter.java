/*
 * Binds each face-sign material's name and the fixed type label "原件". The name is limited to two
 * lines when the bean has no remarks and to one line otherwise; the remark view is set to gone in
 * both branches.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;

public class MaterialsFaceSignAdapter extends BaseQuickAdapter<MaterialsFaceToFaceBean, BaseViewHolder> {


    public MaterialsFaceSignAdapter() {
        super(R.layout.item_materials_face_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialsFaceToFaceBean bean) {
        TextView txt_name=helper.getView(R.id.txt_name);
        TextView txt_type=helper.getView(R.id.txt_type);
        TextView txt_remark=helper.getView(R.id.txt_remark);
        txt_name.setText(bean.getName());
        txt_type.setText("原件");
        if (TextUtils.isEmpty(bean.getRemarks())){
            txt_remark.setVisibility(View.GONE);
            txt_name.setMaxLines(2);
        }else {
            txt_remark.setVisibility(View.GONE);
            txt_remark.setText(bean.getRemarks());
            txt_name.setMaxLines(1);
        }
    }

}
