/*
 * Shows the processing progress of a loan order. init reads the order ids and status from the
 * bundle, shows a progress indicator, and requests the order's list of details. The selected
 * detail fills a header LoanProgressView and a new LoanProgressAdapter. A second request then
 * appends that order's process nodes to the shared arrayList and expands every group, and any
 * collapse is undone at once. Paging the header calls setData again for another detail. When the
 * first detail is marked successful, another request decides whether to offer rating the manager;
 * the rating screen's result marks the adapter as commented. The footer button opens chat for
 * statuses 1, 2, 3 and 5.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.AppraiseActivity;
import com.fenriza.consumer.activity.ManagerDetailActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.adapter.LoanProgressAdapter;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.bean.LoanProgressItemBean;
import com.fenriza.consumer.bean.ManagerBean2;
import com.fenriza.consumer.view.LoanProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办理进度
 */
public class LoanProgressActivity extends BaseActivity implements LoanProgressView.ChangeListener {
    private TitleView title_view;
    private ExpandableListView expandableListView;
    private LoanProgressView progressView;
    private View button;

    private Button btn_contact;

    /**
     * The node list shared with the current adapter. setData clears it, and creditType's callback
     * fills it.
     */
    private ArrayList<LoanProgressItemBean.NodesBean> arrayList;
    private LoanProgressAdapter adapter;
    /**
     * Read from the bundle, with 0 when missing. It decides what the footer button does.
     */
    private int status;
    private String orderId = "";
    private String realName = "";
    private String managerUserId;
    private String childOrderId;
    /**
     * Set only by a successful detail request. setData and startToAddComment both index into it,
     * so they need that request to have succeeded first.
     */
    private ArrayList<LoanDetailBean> beans;
    private String eaUserName = "";  //环信账号

    @Override
    public int getContentViewId() {
        return R.layout.activity_loan_progress;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        expandableListView = findViewByIds(R.id.expandableListView);
        //添加头部 尾部
        arrayList = new ArrayList<>();
        // A placeholder adapter so the list has one before any data arrives. setData replaces it
        // on every call.
        adapter = new LoanProgressAdapter(activity, arrayList);
        expandableListView.setAdapter(adapter);

        // The header and footer are added once here. Later setData calls swap only the adapter.
        initView();
    }

    @Override
    public void init(Bundle bundle) {
        if (null != bundle) {
            // Missing keys fall back to 0 or an empty string. With an empty eaUserName, the chat
            // button only shows a toast.
            status = bundle.getInt("status", 0);
            orderId = bundle.getString("orderId", "");
            managerUserId = bundle.getString("managerUserId", "");
            childOrderId = bundle.getString("childOrderId", "");
            eaUserName = bundle.getString("extraUserId", "");

        }
        // The progress indicator is dismissed by whichever step ends the chain: an empty detail
        // list, a failure, or creditType's callbacks.
        showProgress();
        getClientOrderDetail();
    }

    private void initView() {
        progressView = new LoanProgressView(activity);
        expandableListView.addHeaderView(progressView);

        button = View.inflate(activity, R.layout.view_loan_progress_bottom, null);

        btn_contact = button.findViewById(R.id.btn_contact);
        expandableListView.addFooterView(button);

        progressView.setListener(this);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        IForbidClickListener onClickListener = new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                int id = v.getId();
                if (id == R.id.btn_contact) {
                    LogUtil.e("status ==  " + status);
                    // Chat opens only if WindowUtil.isJudgeModel passes and eaUserName is not
                    // empty. Otherwise it calls skipPermissions or shows a toast. realName comes
                    // from the detail most recently passed to setData.
                    if (status == 1) {
                        if (WindowUtil.isJudgeModel(activity)) {
                            if (!TextUtils.isEmpty(eaUserName)) {
                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("extraUserId", eaUserName);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("realName", realName);
                                intent.putExtra("managerUserId", managerUserId);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(activity, "聊天界面环信账号为空");
                            }
                        } else {
                            WindowUtil.skipPermissions(activity);
                        }

                    } else if (status == 2 || status == 3 || status == 5) {
                        // Does the same as status 1, with identical extras put in a different
                        // order.
                        if (WindowUtil.isJudgeModel(activity)) {
                            if (!TextUtils.isEmpty(eaUserName)) {
                                Intent intent = new Intent(activity, ChatActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("realName", realName);
                                intent.putExtra("managerUserId", managerUserId);
                                intent.putExtra("extraUserId", eaUserName);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(activity, "聊天界面环信账号为空");
                            }
                        } else {
                            WindowUtil.skipPermissions(activity);
                        }

                    } else {
                        // Every other status, including the default 0 when the bundle has none,
                        // calls finishActivity instead of opening chat.
                        finishActivity();
                    }
                }
            }
        };
        btn_contact.setOnClickListener(onClickListener);
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Re-expanding a group as soon as it collapses keeps every node visible, so
                // tapping a group header never hides it.
                expandableListView.expandGroup(groupPosition);
            }
        });
    }


    /**
     * 获取办理进度数据
     */
    private void getClientOrderDetail() {
        HashMap<String, Object> par = new HashMap<>();
        par.put("orderId", orderId);
        // onSuccess casts the result to an ArrayList of LoanDetailBean, which the rest of the
        // class indexes by position.
        RequestUtil.getInstance().get(ConfigServer.GET_CLIENT_ORDER_DETAIL, par, new HttpRequestCallBack(LoanDetailBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                beans = (ArrayList<LoanDetailBean>) result;
                // With an empty list, only the progress indicator is dismissed. The header and
                // node list stay empty.
                if (beans.size() > 0) {
                    setData(0);
                    // Only the first detail's orderSuccess value is checked. A value of 1 triggers
                    // the request that decides whether to show the rating prompt.
                    if (beans.get(0).getOrderSuccess() == 1) {  //查询弹窗状态
                        getDialogShowState(1);
                    }
                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onFail(String orderType, String msg) {

                dismissProgress();
                showToast(msg);
            }
        });
    }


    /**
     * 请求弹窗
     */
    private void getDialogShowState(int isJudge) {
        LogUtil.e("开始请求是否弹窗...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_CLIENT_ORDER_FIRST, map,
                new BaseRequestCallBack() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("请求是否弹窗返回的数据" + response);
                        try {
                            // Expects a response shaped like {"datas":{"eject":n}}, and only eject
                            // 2 shows the prompt. A missing key throws JSONException, whose stack
                            // trace is printed and nothing else happens. A network failure is
                            // silent.
                            JSONObject json = new JSONObject(response);
                            JSONObject jsonExt = json.getJSONObject("datas");
                            int eject = jsonExt.getInt("eject");
                            if (eject == 2) {  //2：显示评价弹窗
                                hintUserAddCommentDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }


    /**
     * 提示用户添加评价 弹窗
     */
    private void hintUserAddCommentDialog() {

        // The left button only dismisses the dialog. The right button dismisses it and opens the
        // rating screen with an empty bundle.
        DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(activity);
        dumpCustomDialog.setContent("经理人已助您完成了贷款，赶快去对Ta的服务做一个评价吧！")
                .setLeftBtnHint("残忍拒绝")
                .setRightBtnHint("前去评价")
                .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                    @Override
                    public void onLeftClick() {
                        dumpCustomDialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dumpCustomDialog.dismiss();
                        Bundle bundle = new Bundle();
                        startToAddComment(bundle);


                    }
                })
                .show();

    }

    /**
     * 评价成功刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ManagerListActivity request and result codes mark the adapter as commented.
        // Every result is then passed on to the adapter as well.
        if (requestCode == ManagerListActivity.mCommentCode && resultCode == ManagerListActivity.mCommentBackCode) {
            LogUtil.e("贷款数据 重新获取数据");
            adapter.setHasComment(1);
        }
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新数据
     */
    private void setData(int positon) {
        // The header moves to the chosen position. The shared list is cleared before the new
        // adapter is built, so nodes from the previous order never show.
        progressView.initViewData(beans, positon);
        arrayList.clear();
        adapter = new LoanProgressAdapter(activity, arrayList);
        int hasComment = beans.get(positon).getHasComment();
        adapter.setHasComment(hasComment);
        // hasComment true opens ManagerDetailActivity with type "1" and the manager's userId.
        // false starts the rating flow instead.
        adapter.setCommentClickListener(new LoanProgressAdapter.ILoadProgressClickListener() {
            @Override
            public void onCommentClick(boolean hasComment) {
                Bundle bundle = new Bundle();
                LogUtil.e("orderId   " + orderId + " managerUserId   " + managerUserId);
                if (hasComment) {
                    bundle.putString("type", "1");
                    bundle.putString("userId", managerUserId);//经理人id
                    IntentUtil.gotoActivity(activity, ManagerDetailActivity.class, bundle);

                } else {
                    startToAddComment(bundle);

                }

            }
        });
        expandableListView.setAdapter(adapter);
        // creditType captures this new adapter. Its nodes arrive later, and only if no newer
        // setData has replaced the adapter by then.
        creditType(beans.get(positon).getOrderId(), beans.get(positon).getOrderSuccess());
        // realName is stored in a field because the chat button reads it later.
        realName = beans.get(positon).getRealName();
        adapter.setOrderId(beans.get(positon).getOrderId());
        adapter.setRealName(realName);

    }


    private void startToAddComment(Bundle bundle) {
        ManagerBean2 managerBean2 = new ManagerBean2();

        List<String> products = new ArrayList<>();
        LoanDetailBean detailBean = null;
        // Every detail's name goes into products. The header fields always come from index 0,
        // whatever page is shown. For example, 3 details give 3 products, with the name, credit
        // type and loan amount taken from the first.
        for (int i = 0; i < beans.size(); i++) {
            detailBean = beans.get(i);
            products.add(detailBean.getName());
            if (i == 0) {
                managerBean2.setRealName(detailBean.getRealName());
                managerBean2.setCreditTypeTitle(detailBean.getCreditTypeName()); //信用类型
                managerBean2.setLoan(detailBean.getDemandLoan()); //申请贷款额度
                managerBean2.setLoanUnit(detailBean.getAlreadyLoanUnit()); //申请贷款单位
                managerBean2.setSaleHeadImgUrl(detailBean.getHeadImgUrl());
                // Uses the orderId from the bundle, not the detail's own orderId.
                managerBean2.setOrderId(orderId);
                managerBean2.setSaleId(managerUserId);// userId=saleId
            }
        }
        managerBean2.setProducts(products);

        bundle.putSerializable("data", managerBean2);

        // The request code mCommentCode matches the check in onActivityResult.
        IntentUtil.gotoActivityForResult(activity, AppraiseActivity.class, bundle, ManagerListActivity.mCommentCode);
    }


    @Override
    public void onPageSelected(int position) {
        // Called by LoanProgressView when the user pages to another detail.
        setData(position);
    }


    private void creditType(final String orderId, final int orderStatus) {
        HashMap<String, Object> par = new HashMap<>();

        par.put("orderId", orderId);
        // Keeps the adapter that was current when the request was sent, so the callback can detect
        // that it is stale.
        final LoanProgressAdapter requestAdapter = adapter;

        RequestUtil.getInstance().get(ConfigServer.METHOD_ORDERNODE_PROCESSLIST, par, new HttpRequestCallBack(LoanProgressItemBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {

                LoanProgressItemBean beans = (LoanProgressItemBean) result;

                // If setData ran again before this response, the adapter was replaced. The stale
                // nodes are dropped, and progress is left for the newer request's callback to
                // dismiss.
                if (requestAdapter != adapter) {
                    return;
                }

                adapter.setOrderStatus(orderStatus);
                arrayList.addAll(beans.getNodes());
                adapter.notifyDataSetChanged();

                // Indices 0 to n-1 match the new nodes only because setData cleared the list
                // first. For example, 4 nodes expand groups 0 to 3.
                for (int i = 0; i < beans.getNodes().size(); i++) {
                    // Groups are expanded after the nodes are added to the list.
                    expandableListView.expandGroup(i);  //展开父布局
                }

                dismissProgress();
            }

            @Override
            public void onFail(String orderType, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the header and footer views and drops the references to them when the screen is
        // destroyed.
        if (progressView != null) {
            expandableListView.removeHeaderView(progressView);
            progressView = null;
        }
        if (button != null) {
            expandableListView.removeFooterView(button);
            button = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("启动Activity   onResume()。。。。。");

    }
}
