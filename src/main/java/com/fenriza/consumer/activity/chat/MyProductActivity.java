/*
 * Lists the products of a main order in a RecyclerView with pull-to-refresh, and reports back to
 * the caller once a product's materials come back completed. The list is loaded in init, again on
 * each pull-down refresh, and on each MyProductEvent of type 2 received through EventBus. Tapping
 * an item opens MaterialsFaceToFaceActivity for that item's own order with request code 2008. An
 * OK result from there makes this screen return a JSON summary to its caller and finish. EventBus
 * registration in init is paired with unregistration in onDestroy.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MyProductAdapter;
import com.fenriza.consumer.bean.MyProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyProductActivity extends BaseActivity {

    private TitleView title_view;
    private RecyclerView recycler;

    public SmartRefreshLayout refreshLayout;

    private MyProductAdapter mAdapter;

    private String orderId = "";
    private String type = "0";


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_product;
    }

    @Override
    public void findViews() {

        title_view = (TitleView)findViewByIds(R.id.title_view);
        recycler = (RecyclerView)findViewByIds(R.id.recycler);

        refreshLayout = (SmartRefreshLayout)findViewByIds(R.id.refresh_view);

        final ArrayList<MyProductBean> mList = new ArrayList<>();


        // The adapter starts with an empty list, so the view_product_result empty view shows until
        // data arrives, and again whenever the server returns no products.
        mAdapter = new MyProductAdapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        mAdapter.onAttachedToRecyclerView(recycler);


        mAdapter.setEmptyView(R.layout.view_product_result);

        recycler.setAdapter(mAdapter);

    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Registration must happen before a MyProductEvent is posted for onMyProductEvent to
        // receive it; onDestroy undoes it.
        EventBusUtils.register(activity);

        // orderId and type come only from savedInstanceState; without it, the request below is
        // sent with an empty orderId and type stays "0".
        if(null != savedInstanceState){
            orderId = savedInstanceState.getString("orderId","");
            type = savedInstanceState.getString("type","0");
        }


        getProductsByMainOrder();

    }

    @Override
    public void widgetListener() {

        title_view.setLeftBtnImg();

        // Only pull-down refresh is used; onLoadMore stays empty because load-more is disabled
        // here.
        refreshLayout.setEnableLoadMore(false);//启用或禁用上拉加载更多

        //初始化数据监听器
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getProductsByMainOrder();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The tapped item's own orderId is sent, not this screen's main orderId, while
                // type is passed through unchanged.
                MyProductBean myProductBean = (MyProductBean)mAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("orderId",myProductBean.getOrderId());
                bundle.putString("type",type);
                // Request code 2008 is the one onActivityResult checks to build the reply to this
                // screen's caller.
                IntentUtil.gotoActivityForResult(activity, MaterialsFaceToFaceActivity.class,bundle,2008);


            }
        });

    }

    /**
     * Delivered on the main thread, so the reload can show progress and update views directly.
     * Events of any type other than 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyProductEvent(MyProductEvent myProductEvent) {

        if(myProductEvent.getType() == 2){
            getProductsByMainOrder();
        }

    }



    private void getProductsByMainOrder() {

        // Both callbacks dismiss this progress and call finishRefresh, so success and failure both
        // stop the refresh animation.
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);

        RequestUtil.getInstance().get(ConfigServer.GET_PRODUCTS_BYMAIN_ORDER,params,new HttpRequestCallBack(MyProductBean.class,true){

            @Override
            public void onSuccess(Object object, String msg) {

                ArrayList<MyProductBean> listBeans = (ArrayList<MyProductBean>)object;

                // Replaces the whole list, so a refresh does not append to earlier data.
                mAdapter.setNewData(listBeans);

                recycler.setAdapter(mAdapter);

                refreshLayout.finishRefresh();//完成刷新
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
                dismissProgress();
                refreshLayout.finishRefresh();
            }
        });



    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful return from MaterialsFaceToFaceActivity, a map with fixed name and
        // status texts, the main orderId and the current time formatted as yyyy-MM-dd HH:mm is
        // turned into JSON. It is put under "data", returned with RESULT_OK, and this screen
        // finishes.
        if(2008 == requestCode && -1 == resultCode){
            Intent intent = new Intent();

            Map<String,Object> maps = new HashMap<>();

            maps.put("name","面签材料");
            maps.put("orderId",orderId);
            maps.put("currentSendStatusText","已填写");
            maps.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));

            String s = OrgJsonUtil.map2JsonStr(maps);
            intent.putExtra("data",s);
            setResult(RESULT_OK,intent);
            finish();

        }




    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so the destroyed activity stops receiving events.
        EventBusUtils.unregister(activity);
    }
}
