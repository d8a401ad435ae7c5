/*
 * Base RecyclerView adapter whose subclasses supply an item layout id and bind rows in
 * getItemView, with an optional single placeholder row when there is no data. The flag set by
 * openDefEmptyView decides whether the placeholder is used. When it is, getItemCount returns 1 and
 * marks mEmptyType, getItemViewType reports EMPTY_VIEW from that mark, and onCreateViewHolder
 * inflates the empty layout for it. addData and setEmpty replace the contents and send matching
 * change notifications.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持空界面RecyclerViewBaseAdapter
 **/

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter {

    protected Context context;

    protected ArrayList<T> dataList;
    private LayoutInflater mInflater;

    /**
     * Value 1 differs from the type 0 that the default getItemViewType returns for normal rows.
     */
    private final int EMPTY_VIEW = 1;

    private int mEmptyType = 0;
    private OnEmptyClickListener listener;
    //是否开启默认空界面
    private boolean flag;

    public RecyclerViewBaseAdapter(Context context, ArrayList<T> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    public RecyclerViewBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (EMPTY_VIEW != viewType) {
            View view = mInflater.inflate(getContentViewId(), viewGroup, false);
            viewHolder = new ViewHolder(view);
        } else {
            View emptyView = mInflater.inflate(getEmptyViewId(), viewGroup, false);
            viewHolder = new EmptyViewHolder(emptyView);
        }
        return viewHolder;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on mEmptyType, which getItemCount updates on each call.
        if (mEmptyType == EMPTY_VIEW) {
            return EMPTY_VIEW;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        int type = getItemViewType(position);
        // The placeholder row is not bound; only data rows reach getItemView.
        if (EMPTY_VIEW != type) {
            ViewHolder holder = (ViewHolder) viewHolder;
            getItemView(position, (ViewHolder) holder);
        }

    }

    public abstract void getItemView(int position, ViewHolder holder);


    public abstract int getContentViewId();


    public class ViewHolder extends RecyclerView.ViewHolder {

        public View convertView;

        private SparseArray<View> views;

        ViewHolder(View itemView) {
            super(itemView);
            views = new SparseArray<View>();
            this.convertView = itemView;
        }

        /**
         * Caches each view lookup by id, so later binds of a recycled holder skip findViewById.
         */
        public <Views extends View> Views getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (Views) view;
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views;
        public View convertView;

        EmptyViewHolder(View itemView) {
            super(itemView);
            views = new SparseArray<View>();
            this.convertView = itemView;
        }

        public <Views extends View> Views getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (Views) view;
        }
    }

    /**
     * Replaces rather than appends: old rows are removed with notifyItemRangeRemoved, the
     * placeholder row is removed if it was shown, then the new items are inserted from position 0.
     * Passing null or an empty list leaves the adapter empty and shows the placeholder when it is
     * enabled.
     */
    public void addData(List<T> list) {
        if (dataList != null && !dataList.isEmpty()) {
            int count = dataList.size();
            dataList.clear();
            notifyItemRangeRemoved(0, count);
        }
        if (null != list && !list.isEmpty()) {
            if (mEmptyType == EMPTY_VIEW) {
                mEmptyType = 0;
                notifyItemRemoved(0);
            }
            // dataList is created here when the constructor without a list was used.
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(list);
            notifyItemRangeInserted(0, list.size());
        } else {
            if (flag && mEmptyType != EMPTY_VIEW) {
                mEmptyType = EMPTY_VIEW;
                notifyItemInserted(0);
            }
        }
    }

    public void setEmpty() {
        if (dataList != null && !dataList.isEmpty()) {
            int count = dataList.size();
            dataList.clear();
            notifyItemRangeRemoved(0, count);
        }
        if (flag && mEmptyType != EMPTY_VIEW) {
            mEmptyType = EMPTY_VIEW;
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        int dataLength = 0;
        if (dataList != null) {
            dataLength = dataList.size();
        }
        // Sets mEmptyType as a side effect, so an empty list yields one placeholder row when flag
        // is on and zero rows when it is off.
        if (dataLength > 0) {
            mEmptyType = 0;
        } else {
            if (flag) {
                mEmptyType = 1;
                dataLength = 1;
            }
        }
        return dataLength;
    }

    /**
     * Returns null while the list is empty, as it is when the placeholder row is showing.
     */
    public T getItem(int poistion) {
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(poistion);
        } else {
            return null;
        }
    }

    public void openDefEmptyView(boolean flag) {
        this.flag = flag;
    }

    // 空布局
    public int getEmptyViewId() {
        // Subclasses may override this to supply a different placeholder layout.
        return R.layout.rv_empty;
    }

    public interface OnEmptyClickListener {
        void onEmptyClick();
    }
}
