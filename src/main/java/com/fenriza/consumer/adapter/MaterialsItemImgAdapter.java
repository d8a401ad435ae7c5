/*
 * Fills a ListView cell with one material image, sized to a quarter of the screen width minus 75dp
 * at a 73:55 width-to-height ratio. The url chooses what the cell shows: an empty url shows the
 * placeholder picture, the value "add" shows a centred plus icon, and any other url loads remotely
 * through Util. When a local url is present, that file is loaded instead of the remote one.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ImageBean;

import java.util.ArrayList;

public class MaterialsItemImgAdapter extends ListViewBaseAdapter<ImageBean> {


    public MaterialsItemImgAdapter(Context context, ArrayList<ImageBean> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_materials_item;
    }

    @Override
    public View getItemView(final int position, View convertView, final ViewHolder holder) {
        ImageView img_content=holder.getView(R.id.img_content);
        // Worked example: on a 1080px-wide screen at density 3, 75dp is 225px, so the width is
        // (1080 − 225) / 4 = 213.75, truncated to 213. The height is 213.75 / 73 × 55 ≈ 161.
        img_content.getLayoutParams().width= (int) ((ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(75)) / 4.0f);
        img_content.getLayoutParams().height= (int) ((((ScreenUtil.getScreenWidthPx() - (ScreenUtil.dip2px(75))) / 4.0f)/73)*55);
        img_content.setAdjustViewBounds(true);
        //显示图片
        ImageBean imageBean=dataList.get(position);
        if (TextUtils.isEmpty(imageBean.getUrl())){
            Glide.with(context).load(R.drawable.pic_id_back).into(img_content);
        }else if ("add".equals(imageBean.getUrl())){
            img_content.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(context).load(R.drawable.con2_icon_jiah).into(img_content);
        }else if (TextUtils.isEmpty(imageBean.getLocalUrl())){//网络路径
            img_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Util.loadImage(context,imageBean.getUrl(),img_content);
        }else {
            // The placeholder branch sets no scale type, so a recycled view keeps
            // whichever scale type it had before.
            img_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(imageBean.getLocalUrl()).into(img_content);
        }
        // Returns the convertView it was given, with the image view updated in place.
        return convertView;
    }


}
