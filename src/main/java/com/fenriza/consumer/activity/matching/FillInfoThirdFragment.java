/*
 * Third step of a multi-step form hosted by FillInfoActivity: it loads the client-tag categories
 * (type "2"), shows one MatchingThirdItemView per category that has children, and submits the
 * whole form when the button is tapped. On tap, the entered data is checked for a network
 * connection and then for a selection in every category. The selected tags are merged with the
 * JSON the activity returns from getSecondData() and posted as a single request. On success the
 * cached user info is updated, an OrderStatusEvent(2) is broadcast, and the screen either returns
 * RESULT_OK to its caller or moves on to MatchingLoadingActivity.
 */
package com.fenriza.consumer.activity.matching;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingThirdItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillInfoThirdFragment extends BaseFragment {

    private Button btn_next;

    private LinearLayout view_item_par;

    private FillInfoActivity mActivity;

    /**
     * Chooses the button label in init: 1 gives the "match" text and 2 the "select" text. Any
     * other value leaves the layout's own text.
     */
    private int mStartLaunch = 1;

    public static FillInfoThirdFragment newInstance(int startLaunch) {
        FillInfoThirdFragment fragment = new FillInfoThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("startLaunch", startLaunch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_fill_info;
    }

    @Override
    protected void findViews() {
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);

        // The category request starts here, right after view_item_par is found, because its
        // callback adds views into that container.
        getDictUserInfoByType();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = (FillInfoActivity) activity;

        // The value comes from the Bundle that init receives, under the same "startLaunch" key
        // that newInstance writes into the arguments. It defaults to 1.
        mStartLaunch = savedInstanceState.getInt("startLaunch", 1);
        if (mStartLaunch == 1) {
            btn_next.setText("匹配经理人");
        } else if (mStartLaunch == 2) {
            btn_next.setText("选定经理人");
        }
    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                //下一步按钮点击事件
                addUserInfoByDict();

            }
        });
    }

    /**
     * 获取客户标签分类接口
     */
    private void getDictUserInfoByType() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "2");

        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, params, new HttpRequestCallBack(DictBean.class, true) {
            @Override
            public void onSuccess(Object object, String info) {
                // Each returned category is rendered in server order. An empty list adds no views,
                // and the form then passes validation with nothing selected.
                ArrayList<DictBean> arrayList = (ArrayList<DictBean>) object;
                for (int i = 0; i < arrayList.size(); i++) {
                    DictBean dictBean = arrayList.get(i);
                    initMatchingItemView(dictBean, view_item_par);
                }
            }

            @Override
            public void onFail(String code, String info) {
                showToast(info);
            }
        });
    }

    /**
     * 渲染所有分类标签
     */
    private void initMatchingItemView(DictBean dictBean, ViewGroup viewGroup) {
        // A category without children gets no view, so checkDataItem never checks it and
        // getSelected never collects from it.
        if (dictBean.getChildren().size() > 0) {
            MatchingThirdItemView itemView = new MatchingThirdItemView(activity);
            itemView.initViewData(dictBean.getChildren(), dictBean.getName());
            viewGroup.addView(itemView);
        }
    }

    /**
     * 获取选择的 item
     *
     * @param viewGroup
     * @return
     */
    private ArrayList<DictBean> getSelected(ViewGroup viewGroup) {
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                // Results are appended in view order, so the list follows the category order from
                // the server.
                ArrayList<DictBean> arrayListItem = ((MatchingThirdItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }

        // 清空选中项的子项并拼接名字
        String name = "";
        for (int i = 0; i < arrayList.size(); i++) {
            // Each selected bean's children are replaced with an empty list before serialization,
            // so only the chosen tags go into "sysDict". The joined name string is built only for
            // logging.
            arrayList.get(i).setChildren(new ArrayList<>());
            name = name + "\n" + arrayList.get(i).getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字====" + name);
        return arrayList;
    }

    /**
     * 检查父布局中各分类是否选择了
     *
     * @param viewGroup
     * @return
     */
    public boolean checkDataItem(ViewGroup viewGroup, boolean isToast) {
        // A null container fails the check. An empty one passes, because the loop never runs.
        if (viewGroup == null) {
            return false;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            // Child views that are not category items are skipped. The loop stops at the first
            // category whose check fails, so with isToast true at most one toast is shown.
            if (view instanceof MatchingThirdItemView) {
                boolean isTrueData = ((MatchingThirdItemView) view).checkData(isToast);
                if (!isTrueData) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks the same items without toasts, for callers that only need a yes or no.
     */
    public boolean checkData() {
        return checkDataItem(view_item_par, false);
    }

    //添加客户标签（第三步）
    private void addUserInfoByDict() {
        if (!NetWorkUtil.isNetworkAvailable()) {
            // When the device is offline, the check returns before validation, so no toast appears
            // and no request is sent.
            stateLayout.showNoNetworkView();
            return;
        }
        if (!checkDataItem(view_item_par, true)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        try {

            params.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par))));
            params.put("type", "2");

            // The JSON from the activity is expected to hold the "first" and "second" step
            // objects. The "third" entry added here completes the set that addUserInfoAll unpacks.
            // If building any of this JSON throws, the exception is printed and nothing is
            // submitted.
            JSONObject jsonObject = new JSONObject(mActivity.getSecondData());
            jsonObject.put("third", new JSONObject(params));

            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());

            addUserInfoAll(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addUserInfoAll(JSONObject jsonObject1) {

        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject first = jsonObject1.optJSONObject("first");
            JSONObject second = jsonObject1.optJSONObject("second");
            JSONObject third = jsonObject1.optJSONObject("third");

            // The three step objects are moved from the top level into one array, in the order
            // first, second, third. Only the remaining keys become plain request fields.
            jsonObject1.remove("first");
            jsonObject1.remove("second");
            jsonObject1.remove("third");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(first);
            jsonArray.put(second);
            jsonArray.put(third);

            jsonObject1.put("listUserInfoAddByDictReq", jsonArray);

            // The remaining JSON is turned into the request map, and then the order, sales,
            // location and loan-purpose fields are added on top of it.
            params = OrgJsonUtil.jsonObject2Map(jsonObject1);
            params.put("salesId", mActivity.salesId);
            params.put("orderId", mActivity.orderId);

            params.put("adCode", locationBean.getAdCode());
            params.put("cityCode", locationBean.getCityCode());
            params.put("loansAreUsedFor", App.getInstance().loansAreUsedFor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ADDUSERINFOALL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String info) {
                dismissProgress();

                EventBusUtils.post(new OrderStatusEvent(2));

                // The new order id is read from the raw response string and defaults to "" if
                // absent. It is saved in preferences under the current user's id and also written
                // into the cached user info.
                String orderId = OrgJsonUtil.optString((String) object, "orderId", "");
                SPUtils.putString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), orderId);

                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setOrderId(orderId);
                // All four info-status flags are set to "1" together before the updated bean is
                // stored back in the application.
                userInfoBean.setLoanInfoStatus("1");
                userInfoBean.setBaseInfoStatus("1");
                userInfoBean.setAssetInfoStatus("1");
                userInfoBean.setCreditInfoStatus("1");
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);

                // When the host activity's type is "1", the activity sets RESULT_OK and closes
                // instead of opening the matching screen. In every other case it goes to
                // MatchingLoadingActivity with the order id.
                if ("1".equals(mActivity.type)) {

                    ModuleBaseApplication.getInstance().setIsSend(true);
                    getActivity().setResult(Activity.RESULT_OK);
                    IntentUtil.finish(activity);
                } else {

                    IntentUtil.gotoActivityAndFinish(activity, MatchingLoadingActivity.class, bundle);
                }
            }

            @Override
            public void onFail(String code, String info) {
                dismissProgress();
                showToast(info);
            }
        });
    }

}
