/*
 * Hosts one message fragment and keeps its push list and counts current. initFragment adds the
 * fragment to the view_parent container and shows it. getCount posts to the push-count endpoint
 * and passes the parsed messages and notice count to the fragment's initViewData. getCount runs on
 * every resume and on each EventBus MessageEvent of type 1; a chat login success event or the
 * new-message broadcast calls the fragment's refresh. The EventBus registration made in init is
 * removed in onDestroy.
 */
package com.fenriza.consumer.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.bean.ChatLoginSuccessBean;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PushMessageBean;
import com.fenriza.consumer.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {

    /**
     * Set only by initFragment; the login event and broadcast handlers skip the fragment while it
     * is still null.
     */
    private MessageFragment messageFragment = null;
    public TitleView titleview;
    /**
     * Fragments stacked in view_parent. switchView picks one by position, so indices follow
     * insertion order; only the message fragment, at 0, is added here.
     */
    private List<Fragment> listFragments = new ArrayList<Fragment>();
    /**
     * Only read and cleared in init, where it gates a log line; onResume merely logs it.
     */
    private boolean isFirst = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_message;
    }


    @Override
    public void findViews() {
        titleview = findViewById(R.id.title_view);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        if (isFirst){
            isFirst=false;
            LogUtil.e("  MessageActivity  init   刷新数据 1 ");
        }
    }

    /**
     * Runs after a chat login succeeds, reloading the counts and the fragment only once
     * initFragment has created it.
     */
    @Subscribe
    public void loginSuccess(ChatLoginSuccessBean successBean){
        if (messageFragment!=null){
            getCount();
            messageFragment.refresh();
        }
    }

    @Override
    public void widgetListener() {
        initFragment();
    }


    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantKey.INTENT_KEY_TYPE,"type");
        messageFragment=new MessageFragment();
        messageFragment.setArguments(bundle);
        listFragments.add(messageFragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            transaction.add(R.id.view_parent, listFragments.get(i));
        }
        transaction.commit();

        // Index 0 is the message fragment just added; switchView hides every fragment and then
        // shows that one.
        switchView(0);
    }

    private void switchView(int index) {
        try {
            // An already visible fragment needs no transaction; an index outside the list throws
            // and is swallowed by the catch below.
            if (listFragments.get(index).isVisible()) {
                return;
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            for (int i = 0; i < listFragments.size(); i++) {
                LogUtil.i(listFragments.get(i).isVisible() + "...");
                transaction.hide(listFragments.get(i));
            }

            transaction.show(listFragments.get(index));
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void getCount(){
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("opSource", "3");
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_GETCOUNT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String message) {
                dismissProgress();
                    String str = (String) object;
                    // The messages are nested: pushMsg is read as a string and its data field is
                    // read from that, while noticeCount sits at the top level and is parsed to an
                    // int, so "2" gives 2.
                    String pushMsg = OrgJsonUtil.optString(str, "pushMsg");
                    String data=OrgJsonUtil.optString(pushMsg, "data");
                    int noticeCount=Integer.parseInt(OrgJsonUtil.optString(str, "noticeCount"));
                List<PushMessageBean.DataBean> dataBeans=new ArrayList<>();
                try {
                     // An empty data field leaves the list empty, so the fragment still gets the
                     // count with no messages.
                     if (!TextUtils.isEmpty(data)){
                         JSONArray jsonArray=new JSONArray(data);
                         Gson gson = new Gson();
                         for (int i = 0; i < jsonArray.length(); i++) {
                             JSONObject jsonData = jsonArray.getJSONObject(i);
                             // Each array element is turned back into JSON text and mapped by Gson
                             // into a DataBean; a malformed element ends the loop and the catch
                             // skips initViewData.
                             String groupId=jsonData.toString();
                             PushMessageBean.DataBean groupBean = gson.fromJson(groupId, PushMessageBean.DataBean.class);
                             dataBeans.add(groupBean);
                         }
                     }
                    messageFragment.initViewData(dataBeans,noticeCount);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }


            @Override
            public void onFail(String code, String message) {
                dismissProgress();
                showToast(message);
            }
        });
    }




    /**
     * 收到新消息广播
     * @return
     */
    @Override
    public IntentFilter initFilter() {
        IntentFilter filter = super.initFilter();
        filter.addAction(BroadcastFilters.ACTION_NEW_MESSAGE);
        return filter;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        if (intent != null ){
            // Only ACTION_NEW_MESSAGE, which initFilter adds to the base filter, is acted on.
            if (!TextUtils.isEmpty(intent.getAction())){
                if(intent.getAction().equals(BroadcastFilters.ACTION_NEW_MESSAGE)){
                    LogUtil.e("新消息新消息新消息新消息新消息新消息新消息");
                    if (null != messageFragment) {
                        messageFragment.refresh();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageEvent event){
        // MessageNotificationActivity posts type 1 after marking or deleting notices; other types
        // are ignored.
        if (event.getType()==1){
            getCount();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the EaseUI notifier on each resume when an instance exists, then refetches the
        // counts.
        if (EaseUI.getInstance() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
        LogUtil.e("   刷新数据 2222 "+isFirst);
        getCount();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
