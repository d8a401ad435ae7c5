/*
 * Shows LocalMedia photos in a plain RecyclerView adapter. setList swaps in the whole list and
 * refreshes it, and each bind loads the photo's path asynchronously through YmUtils before handing
 * the result to Glide. Each loaded bitmap is also saved to CacheDisk under that path.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenriza.consumer.R;

import java.util.List;

public class PhotoDetailAdapter extends RecyclerView.Adapter<PhotoDetailAdapter.PhotoDetailViewHolder> {
    /**
     * Null until setList is called; getItemCount reports 0 in that state, so no bind runs.
     */
    private List<LocalMedia> mDates;
    private Context mContext;

    public PhotoDetailAdapter(Context context){
        this.mContext=context;
    }

    /**
     * Keeps the caller's list reference and redraws every row, with no per-item diffing.
     */
    public void setList(List<LocalMedia> list){
        this.mDates=list;
        notifyDataSetChanged();
    }


    @Override
    public PhotoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.photo_detail_adapte_item,parent,false);
        PhotoDetailViewHolder viewHolder=new PhotoDetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoDetailViewHolder holder, int position) {
        LocalMedia localMedia=mDates.get(position);
        String url=localMedia.getPath();
        LogUtil.e("图片的地址： "+url);
        // Nothing is drawn when the load yields null, so the image view keeps whatever it showed
        // before.
        YmUtils.getInstance().loadBitmap(url, result -> {
            if (result!=null){
                LogUtil.e("图片的 result： "+result);
                GlideUtil.loadImage(mContext, result, holder.mIcon, R.drawable.default_heard_icon, R.drawable.default_heard_icon,null);
                CacheDisk.getInstance(mContext).putDrawable(url, result);
            }
        });
    }



    @Override
    public int getItemCount() {
        return mDates==null?0:mDates.size();
    }


    /**
     * Holds the single image view that each bind fills.
     */
    public class PhotoDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        public PhotoDetailViewHolder(View itemView) {
            super(itemView);
            mIcon=itemView.findViewById(R.id.mItemIcon);
        }
    }



}
