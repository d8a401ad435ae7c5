/*
 * Renders notifications grouped by date. Each outer row shows a month-day label and holds a nested
 * list bound to that group's push entries. The selection-mode flag is copied into each nested
 * adapter only when a row is bound. Callers must therefore rebind the list after setShow for the
 * change to appear.
 */
package com.fenriza.consumer.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.MathUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MessageNotificationBean;

/**
 * 通知消息
 */
public class MessageNotificationAdapter extends BaseQuickAdapter<MessageNotificationBean, BaseViewHolder> {
    /**
     * Selection-mode flag handed to every nested adapter made in convert; false until setShow is
     * called.
     */
    private boolean isShow = false;

    public MessageNotificationAdapter() {
        super(R.layout.item_message_notification);
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    protected void convert(BaseViewHolder holder, final MessageNotificationBean item) {
        // The group's date goes through MathUtils.format2Long with a second argument of 0 and is
        // shown with the pattern MM月dd日, e.g. 03月15日.
        holder.setText(R.id.tvData, DateUtil.millis2Time(MathUtils.format2Long(item.getDate(), 0), "MM月dd日"));
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh layout manager and nested adapter are built on every bind, so a recycled row
        // never keeps another group's entries or selection flag.
        MessageNotificationSubAdapter mAdapter = new MessageNotificationSubAdapter();
        mAdapter.setNewInstance(item.getPushList());
        mAdapter.setShow(isShow);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                LogUtil.e(" 通知消息的点击事件： ");
            }
        });

    }
}
