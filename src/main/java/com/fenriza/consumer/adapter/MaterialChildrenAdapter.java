/*
 * Fills one grid cell per child material of a single category. A cell shows the add icon when
 * isShowImage is false; otherwise it shows the image. A non-empty local path is loaded straight
 * into the cell, and an empty one makes the cell fetch the remote oss path asynchronously and
 * store the result in the disk cache. Each click reports the cell position and isAdd, which is the
 * inverse of isShowImage, to the listener set by the caller.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.bumptech.glide.Glide;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialNewBean;

import java.util.List;

public class MaterialChildrenAdapter extends RecyclerView.Adapter<MaterialChildrenAdapter.MaterialChildrenViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as 0 cells.
     */
    private List<MaterialNewBean.childrenMaterialBean> mList;

    private Context mContext;

    private IMaterialChildrenClickListener mListener;

    public MaterialChildrenAdapter(Context context){
        this.mContext = context;
    }

    public void setListener(IMaterialChildrenClickListener listener){
        this.mListener = listener;
    }


    /**
     * Does not notify the adapter; the outer adapter calls it before setAdapter, so the first
     * layout reads the list.
     */
    public void setData(List<MaterialNewBean.childrenMaterialBean> list){
        this.mList = list;
    }


    @Override
    public MaterialChildrenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.material_chlidren_adapter,parent,false);
        MaterialChildrenViewHolder childrenViewHolder = new MaterialChildrenViewHolder(view);
        return childrenViewHolder;
    }

    @Override
    public void onBindViewHolder(MaterialChildrenViewHolder holder, int position) {
        MaterialNewBean.childrenMaterialBean childrenMaterialBean = mList.get(position);
        if(!childrenMaterialBean.isShowImage()){
            holder.mAddIcon.setVisibility(View.VISIBLE);
            holder.mImageIcon.setVisibility(View.GONE);
        }else{
            holder.mAddIcon.setVisibility(View.GONE);
            holder.mImageIcon.setVisibility(View.VISIBLE);
            String path = childrenMaterialBean.getPath();
            // An empty path means no local file. YmUtils fetches the oss path, and a non-null
            // drawable is shown and cached on disk under the oss path as key; a null result leaves
            // the view unchanged.
            if(TextUtils.isEmpty(path)){
                YmUtils.getInstance().loadBitmap(childrenMaterialBean.getOssPath(), new YmUtils.IDrawableResult() {
                    @Override
                    public void onResult(Drawable result) {
                        if(result != null){
                            GlideUtil.loadImage(mContext, result, holder.mImageIcon, R.drawable.default_heard_icon, R.drawable.default_heard_icon,null);
                            //加入缓存
                            CacheDisk.getInstance(mContext).putDrawable(childrenMaterialBean.getOssPath(), result);
                        }
                    }
                });
            }else{
                LogUtil.e("PPS 加载的path  = "+path);
                // A local path is handed to Glide directly, with no placeholder and no caching by
                // this class.
                Glide.with(mContext).load(path).into(holder.mImageIcon);
            }


        }
        // The position and bean are captured at bind time. For example, a cell at 2 with
        // isShowImage false reports (2, true), meaning add.
        holder.itemView.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                if(mListener != null){
                    mListener.onItemClickListener(position,!childrenMaterialBean.isShowImage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    class MaterialChildrenViewHolder extends RecyclerView.ViewHolder{

        ImageView mImageIcon;
        ImageView mAddIcon;
        public MaterialChildrenViewHolder(View itemView) {
            super(itemView);

            mImageIcon = itemView.findViewById(R.id.mImageIcon);
            mAddIcon = itemView.findViewById(R.id.mAddIcon);
        }
    }

    public interface IMaterialChildrenClickListener {
        void onItemClickListener(int position ,boolean isAdd);
    }
}
