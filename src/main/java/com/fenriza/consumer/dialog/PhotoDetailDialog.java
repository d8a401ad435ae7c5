/*
 * Dialog that pages horizontally through a list of LocalMedia items, snapping one item into place
 * at a time and showing a current/total counter in the title. Its views and adapter are created
 * only in onCreate, which Dialog runs during the first show. So setData must be called after show,
 * because before that mAdapter and mTitle are still null. The back icon dismisses the dialog, and
 * touches outside it do not.
 */
package com.fenriza.consumer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.utils.LogUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PhotoDetailAdapter;

import java.util.List;

public class PhotoDetailDialog extends Dialog{

    private ImageView mBackIcon;
    private TextView mTitle;
    private RecyclerView mRecycler;
    private PhotoDetailAdapter mAdapter;
    private List<LocalMedia> mDates;

    public PhotoDetailDialog(Context context){
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail_dialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mBackIcon = findViewById(R.id.mBackIcon);
        mTitle = findViewById(R.id.mPhotoNum);
        mRecycler = findViewById(R.id.mRecycler);

        initListener();
    }

    private void initListener() {
        mBackIcon.setOnClickListener((view)->dismiss());
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new PhotoDetailAdapter(getContext());
        // Since setData can only run after onCreate, mDates is still null here on the first show,
        // and the real list arrives later through setData.
        mAdapter.setList(mDates);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecycler);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // update the page indicator once scrolling has settled on a photo
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        try {
                            // The snap helper picks the item nearest the centre. Its adapter
                            // position is zero-based, so the third of five photos gives position 2
                            // and the title "3/5". If no view is found, the exception is caught
                            // and the title keeps its old text.
                            View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) snapView.getLayoutParams();
                            int position = layoutParams.getViewAdapterPosition();
                            mTitle.setText((position+1) + "/" + mDates.size());
                        } catch (Exception e) { }
                    }
                }
            }
        });
    }

    public void setData(List<LocalMedia> dates) {
        mDates = dates;
        LogUtil.e("mAdapter == "+(mAdapter == null));
        mAdapter.setList(mDates);
        // The counter is reset to the first item, for example "1/4" for four photos. A null list
        // here throws when its size is read.
        mTitle.setText("1/" + mDates.size());
    }

    @Override
    public void show() {
        super.show();
    }
}
