/*
 * Shows a horizontal, one-photo-at-a-time list over the media passed in the launching intent,
 * titled in the form "name(current/total)". init reads the start position, title and list from the
 * intent extras. widgetListener wires the back icon and then builds the list, which needs mDates
 * and name already set by init. A snap helper settles each scroll on a single item, and a scroll
 * listener rewrites the counter whenever scrolling stops.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PhotoDetailAdapter;

import java.util.List;

public class PhotoDetailActivity extends BaseActivity {

    private ImageView mBackIcon;
    private TextView mTitle;
    private RecyclerView mRecycler;
    private PhotoDetailAdapter mAdapter;
    private List<LocalMedia> mDates;
    private int position;
    private String name;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void findViews() {
        mBackIcon = findViewById(R.id.mBackIcon);
        mTitle = findViewById(R.id.mPhotoNum);
        mRecycler = findViewById(R.id.mRecycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);
        name = getIntent().getStringExtra("title");
        // The title below calls size() on this list, so the "data" extra must be present.
        mDates = getIntent().getParcelableArrayListExtra("data");
        // Always starts at 1, even when a later position is requested; the scroll listener
        // rewrites it once the scroll to that position comes to rest.
        mTitle.setText(name + "(1/" + mDates.size() + ")");
    }

    @Override
    protected void widgetListener() {
        mBackIcon.setOnClickListener(v -> {
            finish();
        });
        initAdapter();
    }


    private void initAdapter() {
        mAdapter = new PhotoDetailAdapter(this);
        mAdapter.setList(mDates);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        final LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecycler);
        mRecycler.setAdapter(mAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Updates only when scrolling has fully stopped, so the snapped view is final;
                // e.g. a snapped view at adapter position 2 of a five-item list gives "name(3/5)".
                if (newState == RecyclerView.SCROLL_STATE_IDLE && null != recyclerView && recyclerView.getChildCount() > 0) {
                    // findSnapView may return no view, or a view without a valid adapter position;
                    // any exception here is swallowed and leaves the previous counter text.
                    try {
                        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                        mTitle.setText(name + "(" + (pos + 1) + "/" + mDates.size() + ")");
                    } catch (Exception ignored) {

                    }
                }
            }
        });
        // Scrolls to the intent's start position after the adapter and listener are attached, so
        // the listener sees the final idle state and updates the counter.
        mRecycler.smoothScrollToPosition(position);
    }

}
