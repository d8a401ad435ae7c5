/*
 * Lists three fixed pet community topics for either the dog or the cat community, chosen by the
 * title passed in, and opens PetsCommunityDetailActivity for a tapped topic. init builds the list
 * and its adapter. widgetListener then attaches the click handler to that adapter, so it relies on
 * init having created mAdapter.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PetsCommunityAdapter;
import com.fenriza.consumer.bean.PetsCommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 萌宠社区
 */
public class PetsCommunityActivity extends BaseActivity {

    private RecyclerView recycler;
    private PetsCommunityAdapter mAdapter;

    /**
     * Community name read from the "title" key; it becomes the title bar text and is forwarded
     * unchanged to the detail screen.
     */
    private String title = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_community;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
        titleView.setTitle(title);
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        List<PetsCommunityBean> mData = new ArrayList<>();
        // Only an exact match of the dog community title gives the dog avatars; any other value,
        // including the empty default, shows the cat set. Both sets use the same three topic
        // names, which PetsCommunityDetailActivity matches on.
        if ("狗狗社区".equals(title)) {
            mData.add(new PetsCommunityBean(R.drawable.avatar_dog_01, "《萌宠美容》"));
            mData.add(new PetsCommunityBean(R.drawable.avatar_dog_02, "《萌宠育苗》"));
            mData.add(new PetsCommunityBean(R.drawable.avatar_dog_03, "《萌宠体检》"));
        } else {
            mData.add(new PetsCommunityBean(R.drawable.avatar_cat_01, "《萌宠美容》"));
            mData.add(new PetsCommunityBean(R.drawable.avatar_cat_02, "《萌宠育苗》"));
            mData.add(new PetsCommunityBean(R.drawable.avatar_cat_03, "《萌宠体检》"));
        }
        mAdapter = new PetsCommunityAdapter(mData);
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void widgetListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Forwards the title, the topic name and its avatar resource id under the keys
                // PetsCommunityDetailActivity reads in init.
                PetsCommunityBean item = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("name", item.getTitle());
                bundle.putInt("resId", item.getResId());
                IntentUtil.gotoActivity(activity, PetsCommunityDetailActivity.class, bundle);
            }
        });
    }
}
