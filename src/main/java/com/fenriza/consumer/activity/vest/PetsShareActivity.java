/*
 * Lists three fixed entries, each an image and a title, and routes taps on them. The entries are
 * built locally in init, so no request is made. The tap listener set in widgetListener uses
 * mAdapter, which init creates, so init must run first. The first entry opens PetsPhotoActivity;
 * the others open RecommendItemActivity with a type code and the tapped title in the bundle.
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

public class PetsShareActivity extends BaseActivity {

    private RecyclerView recycler;
    private PetsCommunityAdapter mAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_share;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);

        List<PetsCommunityBean> entities = new ArrayList<>();
        // Order matters: the click handler maps positions 0, 1 and 2 to these entries in this
        // order.
        entities.add(new PetsCommunityBean(R.drawable.ic_item_pets_share01, "《萌宠摄影》"));
        entities.add(new PetsCommunityBean(R.drawable.ic_item_pets_share02, "《萌圈故事》"));
        entities.add(new PetsCommunityBean(R.drawable.ic_item_pets_share03, "《萌宠俱乐部》"));

        mAdapter = new PetsCommunityAdapter(entities);
        recycler.setAdapter(mAdapter);

    }

    @Override
    protected void widgetListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Example: position 1 puts type "2" in the bundle, while position 2 skips both
                // tests and gets type "3" with the third entry's title; any higher position would
                // also get "3".
                if (position == 0) {
                    IntentUtil.gotoActivity(activity, PetsPhotoActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    if (position == 1) {
                        bundle.putString("type", "2");
                    } else {
                        bundle.putString("type", "3");
                    }
                    // The title is read from the tapped bean rather than fixed here, so it follows
                    // whatever text the entry list holds.
                    PetsCommunityBean petsCommunityBean = mAdapter.getItem(position);

                    bundle.putString("title", petsCommunityBean.getTitle());

                    IntentUtil.gotoActivity(activity, RecommendItemActivity.class, bundle);
                }


            }
        });
    }
}
