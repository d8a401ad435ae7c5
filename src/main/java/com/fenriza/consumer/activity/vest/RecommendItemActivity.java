/*
 * Shows a banner image, an item count and a list for one category, and opens a detail screen when
 * an item is tapped. init reads the type and title, sets up the title bar, builds an empty adapter
 * and requests the list for that type. The adapter is attached only after a successful response,
 * which also supplies the banner image and the count. A tap passes the item's id to
 * HomeHotNewsDetailActivity.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.RecommendItemAdapter;
import com.fenriza.consumer.bean.RecommendItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendItemActivity extends BaseActivity {

    private ImageView iv_banner;
    private TextView txt_sum;
    private RecyclerView recycler;
    private RecommendItemAdapter mAdapter;

    /**
     * Both default to empty strings and are replaced only when init receives a non-null
     * savedInstanceState.
     */
    private String type = "";
    private String title = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recommend_item;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_banner = findViewByIds(R.id.iv_banner);
        txt_sum = findViewByIds(R.id.txt_sum);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With a null state both fields keep "", so the title bar shows an empty title and the
        // request sends type "".
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            title = savedInstanceState.getString("title");
        }

        titleView.setTitle(title);
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);

        List<RecommendItemBean.ConsultInfoVOListBean> entities = new ArrayList<>();

        mAdapter = new RecommendItemAdapter(entities);

        getListInfo();

    }

    private void getListInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The type value is the only query parameter; the server's response for it fills the
        // banner, the count and the list.
        params.put("type", type);
        RequestUtil.getInstance().get(ConfigServer.GET_LIST_INFO, params, new HttpRequestCallBack(RecommendItemBean.class) {

            @Override
            public void onSuccess(Object result, String message) {
                RecommendItemBean entity = (RecommendItemBean) result;

                GlideUtil.loadImage(activity, entity.getImage(), iv_banner);

                // The count is the size of the returned list; for example, four entries give the
                // text 全部内容(4).
                txt_sum.setText("全部内容(" + entity.getConsultInfoVOList().size() + ")");

                // The same list backs both the count and the adapter, so the number shown matches
                // the rows.
                mAdapter.setNewData(entity.getConsultInfoVOList());
                recycler.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        // The listener is registered on the adapter object before the response attaches it to the
        // RecyclerView, so it is already in place when rows appear. This relies on init having
        // created mAdapter.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // getItem looks up the tapped position in the adapter's current data, so the id
                // passed belongs to the row that was shown.
                RecommendItemBean.ConsultInfoVOListBean bean = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                IntentUtil.gotoActivity(activity, HomeHotNewsDetailActivity.class, bundle);
            }
        });
    }
}
