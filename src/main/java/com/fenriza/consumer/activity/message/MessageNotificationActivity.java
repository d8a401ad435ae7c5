/*
 * Shows system notices as date groups in a paged RecyclerView and lets the user select, mark read
 * or delete them. query posts the current page with a limit of 10 and either replaces the adapter
 * data on page 1 or extends it on later pages; pull-to-refresh resets page to 1 and load-more
 * increments it. A manage mode toggled from the title bar reveals a selection bar whose buttons
 * call deleteBatch or the read-all endpoint, and each success leaves manage mode, reloads page 1
 * and posts MessageEvent(1). EventBus is registered in onCreate for selectItem and unregistered in
 * onDestroy.
 */
package com.fenriza.consumer.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MessageNotificationAdapter;
import com.fenriza.consumer.bean.MessageNotificationBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息通知
 */
public class MessageNotificationActivity extends BaseActivity {
    private TitleViewWhite titleView;
    private View mEmptyView;
    private RecyclerView recyclerView;
    private MessageNotificationAdapter mAdapter;
    public SmartRefreshLayout smartRefresh;
    /**
     * True while not in manage mode; the title button flips it and every successful read or delete
     * sets it back to true.
     */
    private boolean isFlag = true;
    /**
     * One-based page sent by query.
     */
    private int page = 1;
    private ImageView iv_all;
    private Button btn_read,btn_delete,btn_all_read;
    private RelativeLayout relative_manager;
    /**
     * Holds only the groups parsed from the latest response, so after a load-more it is just that
     * page; the manage button checks it to see whether anything is listed.
     */
    private List<MessageNotificationBean> entities;
    /**
     * Items tracked by selectItem by id; it only drives the delete button's enabled state.
     */
    private List<MessageNotificationBean.PushListBean> mSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_message_notificaticon;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        mEmptyView = findViewByIds(R.id.empty_view);
        recyclerView = findViewByIds(R.id.recyclerView);
        smartRefresh = findViewByIds(R.id.smartRefresh);
        relative_manager = findViewByIds(R.id.relative_manager);

        iv_all = findViewByIds(R.id.iv_all);
        btn_read = findViewByIds(R.id.btn_read);
        btn_delete = findViewByIds(R.id.btn_delete);
        btn_all_read = findViewByIds(R.id.btn_all_read);
        titleView.setTitle("系统通知");

        mAdapter = new MessageNotificationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter.onAttachedToRecyclerView(recyclerView);
        // The empty layout is prepared here, but setAdapter waits for the first page-1 response in
        // query.
        mAdapter.setEmptyView(R.layout.view_request_result);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        query();
    }

    /**
     * Stops onResume from repeating the query that init has just issued; later resumes reload the
     * list from the first page.
     */
    private boolean isFirst=true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst){
            isFirst=false;
        }else {
            // Returning to this screen reloads from page 1, replacing any pages loaded before.
            page = 1;
            query();
        }
    }

    @Override
    public void widgetListener() {
        titleView.setRightBtnTxt("管理", new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Manage mode is offered only when the latest response had at least one group.
                if(entities == null)
                    return;
                if(entities.size() <= 0)
                    return;

                if (isFlag) {
                    isFlag = false;
                    mAdapter.setShow(true);
                    titleView.setRightBtnTxt("完成");
                    relative_manager.setVisibility(View.VISIBLE);
                } else {
                    isFlag = true;
                    mAdapter.setShow(false);
                    titleView.setRightBtnTxt("管理");
                    relative_manager.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                query();
                // The indicator is closed as soon as the request is sent, not when it answers;
                // query shows its own progress dialog meanwhile.
                smartRefresh.finishLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page=1;
                query();
                smartRefresh.finishRefresh();
            }
        });

        iv_all.setOnClickListener(new IForbidClickListener(){

            @Override
            public void onForbidClickListener(View v) {
                // Every item is set to the opposite of the toggle's current state before the
                // toggle flips: from unselected, all items become selected and the toggle turns
                // selected.
                for (MessageNotificationBean datum : mAdapter.getData()) {
                    for (MessageNotificationBean.PushListBean entity : datum.getPushList()) {
                        entity.setSelected(!iv_all.isSelected());
                    }
                }
                iv_all.setSelected(!iv_all.isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        btn_read.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // Ids are gathered from the adapter's items, not from mSelectList; with nothing
                // selected no request is sent. Status "1" goes to the same batch endpoint that
                // deletion uses.
                List<String> entities = new ArrayList<>();
                for (MessageNotificationBean datum : mAdapter.getData()) {
                    for (MessageNotificationBean.PushListBean entity : datum.getPushList()) {
                        if(entity.isSelected())
                            entities.add(entity.getId());
                    }
                }

                if(entities.size() == 0)
                    return;

                deleteBatch("1",entities);
            }
        });

        btn_delete.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                List<String> entities = new ArrayList<>();
                for (MessageNotificationBean datum : mAdapter.getData()) {
                    for (MessageNotificationBean.PushListBean entity : datum.getPushList()) {
                        if(entity.isSelected())
                            entities.add(entity.getId());
                    }
                }

                if(entities.size() == 0)
                    return;

                // Deletion asks for confirmation first; only the right button sends the ids, with
                // status "2".
                DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(activity);
                dumpCustomDialog.setContent("消息删除后无法恢复,是否确认删除")
                        .setLeftBtnHint("取消")
                        .setRightBtnHint("确认")
                        .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                            @Override
                            public void onLeftClick() {
                                dumpCustomDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                dumpCustomDialog.dismiss();
                                deleteBatch("2",entities);
                            }
                        })
                        .show();
            }
        });

        btn_all_read.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                showProgress();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                HashMap<String,Object> params = new HashMap<>();
                // The user id travels in the query string; the body map stays empty.
                String url = ConfigServer.READ_ALL_PUSH_MESSAGE+"?receiveId="+userInfoBean.getUserId();
                RequestUtil.getInstance().post(url,params,new HttpRequestCallBack(){
                    @Override
                    public void onSuccess(Object object, String message) {
                        // On success the screen leaves manage mode and reloads page 1, as
                        // deleteBatch does.
                        isFlag = true;
                        mAdapter.setShow(false);
                        titleView.setRightBtnTxt("管理");
                        relative_manager.setVisibility(View.GONE);
                        page = 1;
                        query();
                        // MessageActivity refetches its counts when it receives type 1.
                        EventBusUtils.post(new MessageEvent(1));
                        dismissProgress();
                    }

                    @Override
                    public void onFail(String code, String message) {
                        ToastUtil.showToast(activity,message);
                        dismissProgress();
                    }
                });
            }
        });
    }

    private void query() {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opSource", "3");
        params.put("limit", 10);
        params.put("page", page);
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_QUERYINFO, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String message) {
                Log.e("PPS","获取推送消息："+(String)object);
                recyclerView.setVisibility(View.VISIBLE);
                // Each response first restores the list; the empty-body branch below may hide it
                // again.
                mEmptyView.setVisibility(View.GONE);

                // A non-empty body is parsed as a list of groups, each carrying its own pushList.
                if(!TextUtils.isEmpty((String)object)){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<MessageNotificationBean>>() {
                    }.getType();
                    entities = gson.fromJson((String) object, listType);

                    // Page 1 replaces the adapter data and attaches the adapter; the read-all
                    // state is judged from the first group's items only.
                    if(page == 1){
                        if(entities == null)
                            entities = new ArrayList<>();

                        if(entities.size() > 0){
                            //查询是否显示全部已读
                            List<MessageNotificationBean.PushListBean> pushList = entities.get(0).getPushList();
                            setReadAllBtnState(pushList);
                        }

                        titleView.setRightBtnVisible(View.VISIBLE);
                        mAdapter.setNewInstance(entities);
                        recyclerView.setAdapter(mAdapter);
                    }else if(entities != null && entities.size() > 0){
                        List<MessageNotificationBean> data = mAdapter.getData();
                        // A later page whose first group has date 0 is merged into the last group
                        // already shown. Example: groups A and B are shown and page 2 returns [X
                        // with date 0, C]; X's items are appended to B's pushList, and C is not
                        // added in this branch.
                        if(entities.get(0).getDate() == 0){
                            int size = data.size();
                            MessageNotificationBean messageNotificationBean = data.get(size - 1);
                            List<MessageNotificationBean.PushListBean> pushList = messageNotificationBean.getPushList();
                            pushList.addAll(entities.get(0).getPushList());

                            //查询是否显示全部已读
                            setReadAllBtnState(pushList);

                            mAdapter.setNewInstance(data);
                            mAdapter.notifyDataSetChanged();
                        }else
                            mAdapter.addData(entities);
                    }
                }else {
                    // An empty body on page 1 hides the manage button and shows the empty view; on
                    // a later page it changes nothing.
                    if(page == 1){
                        if(entities == null)
                            entities = new ArrayList<>();
                        titleView.setRightBtnVisible(View.GONE);
                        entities.clear();
                        mAdapter.addData(entities);
                        if(entities.size() == 0){
                            recyclerView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFail(String code, String message) {
                dismissProgress();
            }
        });
    }

    /**
     * Disables read-all in grey, then re-enables it in orange at the first item whose status is
     * "0"; an empty list leaves the button as it was.
     */
    private void setReadAllBtnState(List<MessageNotificationBean.PushListBean> pushList){
        //查询是否显示全部已读
        if(pushList.size() > 0){
            btn_all_read.setEnabled(false);
            btn_all_read.setTextColor(getResources().getColor(R.color.color_C8C8CC));
            for(int i = 0;i < pushList.size();i++){
                if("0".equals(pushList.get(i).getStatus())){
                    btn_all_read.setEnabled(true);
                    btn_all_read.setTextColor(getResources().getColor(R.color.color_FF7700));
                    return;
                }
            }
        }
    }

    /**
     * Sends the selected ids as pushList with the given status to the batch endpoint; on success
     * it leaves manage mode, reloads page 1 and notifies MessageActivity through MessageEvent(1).
     */
    private void deleteBatch(String status,List<String> entities) {
        showProgress();

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pushList", entities);
        params.put("status", status+"");
        RequestUtil.getInstance().postJson(ConfigServer.PUSH_DELETE_BATCH, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String message) {
                isFlag = true;
                mAdapter.setShow(false);
                titleView.setRightBtnTxt("管理");
                relative_manager.setVisibility(View.GONE);
                page = 1;
                query();
                EventBusUtils.post(new MessageEvent(1));
                dismissProgress();
            }

            @Override
            public void onFail(String code, String message) {
                showToast(message);
                dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void selectItem(MessageNotificationBean.PushListBean data){
        if(mSelectList.size() == 0 && data.isSelected()){
            mSelectList.add(data);
        }else {
            Iterator<MessageNotificationBean.PushListBean> iterator = mSelectList.iterator();
            boolean hasData = false;
            while (iterator.hasNext()){
                MessageNotificationBean.PushListBean item = iterator.next();
                if(item.getId().equals(data.getId())){
                    hasData = true;
                    if(!data.isSelected())
                        iterator.remove();
                }
            }
            if(!hasData && data.isSelected()){
                mSelectList.add(data);
            }
        }

        // The delete button is enabled in orange only while something is selected, and grey
        // otherwise.
        if(mSelectList.size() > 0){
            btn_delete.setEnabled(true);
            btn_delete.setTextColor(getResources().getColor(R.color.color_FF7700));
        }else{
            btn_delete.setEnabled(false);
            btn_delete.setTextColor(getResources().getColor(R.color.color_C8C8CC));
        }
    }
}
