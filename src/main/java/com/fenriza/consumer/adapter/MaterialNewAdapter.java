/*
 * Lists material categories, each with a nested four-column grid of child images, plus an optional
 * footer holding a commit button. The footer sits at index mList.size(), so getItemViewType and
 * getItemCount must agree on isShowFoot. A click in a child grid is forwarded as the outer
 * position, the child position and isAdd, which lets one listener handle image picks for every
 * category. setRemake and showFoot do not refresh the list; the caller must call setData or notify
 * afterwards.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.listener.IForbidClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialNewBean;

import java.util.List;

/**
 * 新的材料上传使用此Adapter：材料二级列表  && 材料信息底部
 */
public class MaterialNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MaterialNewBean> mList;
    private Context mContext;
    /**
     * View type codes: 0 for the footer and 1 for a category row.
     */
    private int FOOT_ITEM = 0;
    private int ITEM = 1;
    private IMaterialCommitClickListener mListener;
    /**
     * Defaults to true. False removes the footer from the item count and hides each row's size
     * counter.
     */
    private boolean isShowFoot = true;
    /**
     * Shown only under the category named "其他".
     */
    private String remake ;//其他的备注

    public MaterialNewAdapter(Context context) {
        this.mContext = context;
    }

    public MaterialNewAdapter(Context context,boolean isShow){
        this.mContext = context;
        this.isShowFoot = isShow;
    }

    public void setData(List<MaterialNewBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * Replaces the whole list but rebinds only the given position; other rows keep their old
     * binding until something else rebinds them.
     */
    public void setData(List<MaterialNewBean> list, int position) {
        this.mList = list;
        notifyItemChanged(position);
    }

    public void setListener(IMaterialCommitClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 and 1 come from getItemViewType, so the null return is not reached by this
        // adapter.
        if (viewType == FOOT_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.material_foot_item, parent, false);
            FootViewHolder viewHolder = new FootViewHolder(view);
            return viewHolder;
        } else if (viewType == ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.material_new_adapter, parent, false);
            MaterialNewViewHolder materialNewViewHolder = new MaterialNewViewHolder(view);
            return materialNewViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MaterialNewViewHolder) {
            MaterialNewBean bean = mList.get(position);

            // getName is dereferenced, so every bean's name must be non-null.
            if (bean.getName().equals("其他")){
                ((MaterialNewViewHolder)holder).mRemakeTv.setVisibility(View.VISIBLE);
                ((MaterialNewViewHolder)holder).mRemakeTv.setText(remake);
            }else {
                ((MaterialNewViewHolder)holder).mRemakeTv.setVisibility(View.GONE);

            }
            // The counter reads added/max, for example "2/9" for two images added with nine
            // allowed.
            if(!isShowFoot){
                ((MaterialNewViewHolder) holder).mSizeTv.setVisibility(View.GONE);
            }else{
            ((MaterialNewViewHolder) holder).mSizeTv.setVisibility(View.VISIBLE);
                ((MaterialNewViewHolder) holder).mSizeTv.setText(bean.getAddImageSize() + "/" + bean.getMaxImage());}
            List<MaterialNewBean.childrenMaterialBean> lists = bean.getChildrenList();
            // Each bind creates a new child adapter and layout manager, so the grid always
            // reflects the bean's current children list.
            MaterialChildrenAdapter childrenAdapter = new MaterialChildrenAdapter(mContext);
            ((MaterialNewViewHolder) holder).mChildrenRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
            childrenAdapter.setData(lists);
            ((MaterialNewViewHolder) holder).mChildrenRecycler.setAdapter(childrenAdapter);
            ((MaterialNewViewHolder) holder).mTitleName.setText(bean.getName());
            // The outer position is captured as final at bind time and paired with the child's own
            // position.
            childrenAdapter.setListener(new MaterialChildrenAdapter.IMaterialChildrenClickListener() {
                @Override
                public void onItemClickListener(int childrenPosition, boolean isAdd) {
                    if (mListener != null) {
                        mListener.onImageClickListener(position, childrenPosition, isAdd);
                    }
                }
            });
        } else {
            // With isShowFoot false, getItemCount leaves no index for a footer, so this hidden
            // branch applies only to a footer view that is rebound after showFoot(false).
            if(!isShowFoot){
                ((FootViewHolder) holder).footParent.setVisibility(View.GONE);
            }else{
            ((FootViewHolder) holder).footParent.setVisibility(View.VISIBLE);

            ((FootViewHolder) holder).mSureBtn.setOnClickListener(new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View view) {
                    if (mListener != null) {
                        mListener.onCommitClickListener();
                    }
                }
            });}

        }
    }


    @Override
    public int getItemViewType(int position) {
        // with no data yet the only item is the footer
        if (mList == null || position == mList.size()) {
            // The footer is the index just past the last row; for example, with 3 categories it is
            // at position 3.
            return FOOT_ITEM;
        }
        return ITEM;
    }

    @Override
    public int getItemCount() {
        // With the footer: 3 categories give 4 items, and a null list gives 1, which is the footer
        // alone. Without the footer: 3 and 0.
        if(isShowFoot){
            return mList == null ? 1 : 1 + mList.size();
        }else{
            return mList == null ? 0 : mList.size();

        }
    }

    public class MaterialNewViewHolder extends RecyclerView.ViewHolder {

        RecyclerView mChildrenRecycler;
        TextView mTitleName;
        TextView mSizeTv;
        TextView mRemakeTv;
        public MaterialNewViewHolder(View itemView) {
            super(itemView);
            mChildrenRecycler = itemView.findViewById(R.id.mChildrenRecycler);
            mTitleName = itemView.findViewById(R.id.mItemName);
            mSizeTv = itemView.findViewById(R.id.mSizeTv);
            mRemakeTv = itemView.findViewById(R.id.mRemakeTv);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        Button mSureBtn;
        ConstraintLayout footParent;

        public FootViewHolder(View itemView) {
            super(itemView);
            mSureBtn = itemView.findViewById(R.id.btn_login);
            footParent = itemView.findViewById(R.id.footParent);
        }
    }

    public interface IMaterialCommitClickListener {
        void onCommitClickListener();

        void onImageClickListener(int position, int childrenPosition, boolean isAdd);

    }

    /**
     * Stores the text only; it appears on the next bind of the "其他" row.
     */
    public void setRemake(String remake) {
        this.remake = remake;
    }

    /**
     * Changes the item count without notifying, so the caller must refresh the list to keep the
     * count and the positions consistent.
     */
    public void showFoot(boolean isShow){
        this.isShowFoot = isShow;
    }
}
