/*
 * Shows the loan plans of one order and lets the user confirm the plans picked in a detail panel.
 * Setup creates a list adapter and a PlanDetailProductView panel. orderPlanList fetches the plans
 * by orderId, fills the list and shows the first plan in the panel, or shows an empty state
 * instead. Tapping a row shows that plan in the panel and calls setSelected, which decides whether
 * the confirm button is visible. Confirming posts the ids the panel collected, then hands a JSON
 * summary back to the caller with RESULT_OK and closes.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgImageView;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PlanDetailAdapter;
import com.fenriza.consumer.bean.PlanDetailBean;
import com.fenriza.consumer.view.PlanDetailProductView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 方案详情界面
 */
public class PlanDetailActivity extends BaseActivity implements PlanDetailProductView.PlanDetailSelected {

    private AutoBgImageView img_left;
    private RecyclerView recyclerView;
    private Button btn_code_login;
    private LinearLayout linear_content;
    private PlanDetailAdapter mAdapter;
    private LinearLayout view_parent_detail;
    /**
     * Detail panel created in widgetListener and added to view_parent_detail. It holds the chosen
     * plan ids and reports back through setSelected, since this activity implements its listener.
     * It is set to null in onDestroy.
     */
    private PlanDetailProductView productView;
    /**
     * Order whose plans are listed and confirmed. It stays empty when the bundle lacks the key,
     * and that empty value is still sent in both requests.
     */
    private String orderId = "";
    /**
     * Order name copied into the result JSON. The default stays when the bundle is null or lacks
     * the key.
     */
    private String name = "贷款方案";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_plan_detail;
    }

    @Override
    protected void findViews() {
        img_left = findViewByIds(R.id.img_left);
        recyclerView = findViewByIds(R.id.recyclerView);
        btn_code_login = findViewByIds(R.id.btn_code_login);
        linear_content = findViewByIds(R.id.linear_content);
        view_parent_detail = findViewByIds(R.id.view_parent_detail);
    }

    @Override
    protected void init(Bundle bundle) {
        // Without a bundle the field defaults above are kept.
        if (bundle != null) {
            this.orderId = bundle.getString("orderId", "");
            this.name = bundle.getString("name", "贷款方案");
        }

        orderPlanList();
    }

    @Override
    protected void widgetListener() {
        mAdapter = new PlanDetailAdapter();
        productView = new PlanDetailProductView(activity);
        productView.setPlanDetailSelected(this);

        view_parent_detail.addView(productView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        img_left.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                IntentUtil.finish(activity);
            }
        });

        btn_code_login.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // The panel's id list is copied into a String array because confirmPlan sends
                // orderPlanIds as an array. With no ids nothing is sent and a prompt is shown
                // instead.
                if (productView.getOrderPlanIdList().size() > 0) {
                    String[] orderPlanIdList = new String[productView.getOrderPlanIdList().size()];
                    for (int i = 0; i < productView.getOrderPlanIdList().size(); i++) {
                        orderPlanIdList[i] = productView.getOrderPlanIdList().get(i);
                    }
                    confirmPlan(orderPlanIdList);
                } else {
                    showToast("请选择方案~");
                }

            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                PlanDetailBean.PlansBean item = mAdapter.getItem(position);
                productView.initViewData(item);

                // The adapter is given the tapped position and redrawn so that row can be drawn as
                // the current one.
                mAdapter.setPosition(position);
                mAdapter.notifyDataSetChanged();

                // A plan with status 2 that is not yet marked sure is handled as status 1, so the
                // confirm button is hidden for it. Any other plan passes its own status: status 2
                // and sure shows the button, while status 1 hides it.
                if (item.getStatus() == 2 && !item.isSure()) {
                    setSelected(1);
                } else {
                    setSelected(item.getStatus());
                }
            }
        });
    }

    //查询方案列表
    private void orderPlanList() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The response is parsed as PlanDetailBean. On a non-empty list the adapter gets the plans
        // and is attached to the RecyclerView, and plan 0 fills the panel; the null check covers a
        // panel not created yet or already released. An empty list or a failure shows the empty
        // state, and the progress dialog is dismissed on every path.
        RequestUtil.getInstance().get(ConfigServer.ORDER_PLAN_LIST, params,
                new HttpRequestCallBack(PlanDetailBean.class) {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        PlanDetailBean result = (PlanDetailBean) object;
                        ArrayList<PlanDetailBean.PlansBean> plans = (ArrayList<PlanDetailBean.PlansBean>) result.getPlans();
                        if (plans.size() > 0) {
                            setNoData(false);
                            PlanDetailBean.PlansBean plansBean = plans.get(0);
                            mAdapter.setNewInstance(plans);
                            recyclerView.setAdapter(mAdapter);
                            if (productView != null) {
                                productView.initViewData(plansBean);
                            }
                        } else {
                            setNoData(true);
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        setNoData(true);
                        showToast(msg);
                    }
                });
    }

    //确认方案
    private void confirmPlan(String orderPlanId[]) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The plan ids travel as an array in the JSON body together with the order id.
        params.put("orderPlanIds", orderPlanId);
        RequestUtil.getInstance().postJson(ConfigServer.ORDER_PLAN_CONFIRM_PLAN, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {

                        // The caller receives one "data" extra: a JSON string with orderId, name,
                        // both status texts set to the confirmed text, and the current time
                        // formatted as yyyy-MM-dd HH:mm.
                        Intent intent = new Intent();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("orderId", orderId);
                        params.put("name", name);
                        params.put("currentSendStatusText", "已确认");
                        params.put("currentStatus", "已确认");
                        params.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                        intent.putExtra("data", OrgJsonUtil.map2JsonStr(params));
                        setResult(RESULT_OK, intent);
                        finish();
                        dismissProgress();

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    /**
     * 暂无方案
     *
     * @param noData
     */
    private void setNoData(boolean noData) {
        // The empty-state view is found by its tag under viewParent from BaseActivity. Its button
        // is hidden, and its image and text are set on every call, whichever state is shown.
        CustomRequestResultView view_no_data = (CustomRequestResultView) viewParent.findViewWithTag("CustomRequestResultView");
        view_no_data.setBtnVisible(false);

        // Exactly one of the empty-state view and the content layout is visible after this.
        if (noData) {
            view_no_data.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            view_no_data.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
        view_no_data.setImg(R.drawable.fangan_empty_icon);
        view_no_data.setTxt("暂无方案，请与业务员保持沟通~");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The panel is detached and the reference dropped, so a list response arriving later skips
        // the panel through the null check in orderPlanList.
        if (productView != null) {
            view_parent_detail.removeView(productView);
            productView = null;
        }

    }

    @Override
    public void setSelected(int sta) {
        // Called from the item click handler and by the panel. Only status 2 shows the confirm
        // button; any other value makes it INVISIBLE, which keeps its space in the layout. The
        // adapter is refreshed afterwards.
        if (sta == 2) {
            btn_code_login.setVisibility(View.VISIBLE);
        } else {
            btn_code_login.setVisibility(View.INVISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }
}
