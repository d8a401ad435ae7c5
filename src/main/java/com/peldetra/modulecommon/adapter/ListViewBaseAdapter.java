/*
 * Base adapter for list and grid views where each subclass supplies one row layout id and binds
 * the data in getItemView. getView inflates the layout only when no recycled row is offered,
 * attaches a ViewHolder to the new row as its tag, and passes both on to getItemView. When a row
 * is reused, the holder comes back from the tag. Its id-keyed cache lets repeated lookups of a
 * control that was already found skip findViewById.
 */
package com.peldetra.modulecommon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView/GridView的基础Adapter，item布局由getContentViewId提供，控件通过ViewHolder.getView缓存查找
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> dataList;
    private LayoutInflater mInflater;

    public ListViewBaseAdapter(Context context, ArrayList<T> dataList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view draws nothing instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false: the parent's layout params apply, but the list itself adds
            // the row.
            convertView = mInflater.inflate(getContentViewId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was set when it was inflated in the branch
            // above.
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public abstract int getContentViewId();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    public class ViewHolder {
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;

        ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <Views extends View> Views getView(int id) {
            // A cache hit returns the earlier lookup; a miss searches this row and stores the
            // result, so ids must belong to controls inside this row.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (Views) view;
        }
    }
}
