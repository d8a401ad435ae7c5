/*
 * Shows a list of area names with one highlighted selection, followed by a footer row holding an
 * address field and a clear button. Without a list only the footer appears. Setting the list or
 * the selection rebinds every row.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.listener.IForbidClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;

import java.util.List;

public class ChoiceNewPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ChoiceOpenCityBean.ListOpenCityBean> mList;

    /**
     * Footer type is 0 and city rows are 1, which getItemViewType chooses by position.
     */
    private final int FOOT_ITEM = 0;
    private final int ITEM = 1;

    //选中城市
    private int currPosition = -1;

    public ChoiceNewPopAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<ChoiceOpenCityBean.ListOpenCityBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Passing -1, or any position outside the list, leaves no row highlighted after the full
     * rebind.
     */
    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_choice_area, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == FOOT_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_foot_view, parent, false);
            return new FootViewHolder(view);
        }
        // getItemViewType only returns the two types checked above, so this branch does not run.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            ChoiceOpenCityBean.ListOpenCityBean listOpenCityBean = mList.get(position);

            ItemViewHolder mHolder = (ItemViewHolder) holder;
            mHolder.mCityText.setText(listOpenCityBean.getAreaName());
            // Both colour pairs are set on every bind, because recycled rows would otherwise keep
            // the previous highlight.
            if (currPosition == position) {
                mHolder.mCityText.setTextColor(mContext.getResources().getColor(R.color.color_FFF));
                mHolder.mCityText.setBackgroundColor(mContext.getResources().getColor(R.color.color_D6C068));
            } else {
                mHolder.mCityText.setTextColor(mContext.getResources().getColor(R.color.color_979799));
                mHolder.mCityText.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFF));
            }

        } else if (holder instanceof FootViewHolder) {

            FootViewHolder mHolder = (FootViewHolder) holder;
            mHolder.mClearText.setOnClickListener(new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View v) {
                    // Clears only the address field in this footer. No callback is made and the
                    // list is not refreshed.
                    mHolder.mEditAddress.setText("");
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // without data only the footer is shown
        if (mList == null || position == mList.size()) {
            // Position equal to the list size is the footer slot after the last area.
            return FOOT_ITEM;
        } else {
            return ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size, for example 4 areas give 5 items with the footer at
        // position 4.
        return mList != null ? mList.size() + 1 : 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mCityText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCityText = itemView.findViewById(R.id.txt_open_city);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        public TextView mClearText, mTextCount;
        public EditText mEditAddress;

        public FootViewHolder(View itemView) {
            super(itemView);
            mClearText = itemView.findViewById(R.id.txt_clean);
            mTextCount = itemView.findViewById(R.id.txt_count);
            mEditAddress = itemView.findViewById(R.id.edit_address);
        }
    }
}
