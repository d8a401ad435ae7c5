/*
 * Builds the third step of a multi-step user-information form and submits all steps in one
 * request. On init it hides or relabels the submit button according to the host InfoLoanActivity's
 * type. It then fetches the type "2" dictionary and adds one MatchingThirdItemView for each group
 * that has children. On submit it validates every item view, serialises the selected entries as
 * this step's "third" object and merges it with the activity's earlier steps from getSecondData().
 * On success it refreshes the cached user status, stores the returned orderId and, depending on
 * the type, either returns a result to the caller or opens the matching screen.
 */
package com.fenriza.consumer.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingThirdItemView;
import com.fenriza.consumer.widget.CustomLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：个人信息添加；用户信息添加2
 */
public class InfoThirdFragment extends BaseFragment {

    /**
     * Host activity; init casts the attached activity to it, so this fragment only works inside
     * InfoLoanActivity. Its type, orderId, salesId, eaUserName and realName drive the labels, the
     * request fields and the final navigation.
     */
    private InfoLoanActivity mActivity;
    private Button btn_next;
    private CustomLinearLayout view_item_par;
    /**
     * Set to true by the layout's listener whenever any item selection changes; nothing in this
     * class resets it.
     */
    private boolean dataChange = false;

    public static InfoThirdFragment newInstance() {
        InfoThirdFragment fragment = new InfoThirdFragment();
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
        view_item_par.setListener(new CustomLinearLayout.IOnSelectChangeListener() {
            @Override
            public void onItemSelectChange() {
                dataChange = true;
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The type chooses the button: "0" hides it so nothing can be submitted from here, "2" and
        // "3" share one label, "4" has its own, and any other value falls through to the matching
        // label.
        mActivity = (InfoLoanActivity) activity;
        if ("0".equals(mActivity.type)) {
            btn_next.setVisibility(View.GONE);
        } else {
            if ("2".equals(mActivity.type) || "3".equals(mActivity.type)) {
                btn_next.setText("选定经理人");
            } else if ("4".equals(mActivity.type)) {
                btn_next.setText("提交资料");
            } else {
                btn_next.setText("匹配经理人");
            }
            btn_next.setVisibility(View.VISIBLE);
        }
        // Item views are added only when the response arrives, so the list stays empty until then.
        getDictUserInfoByType();

    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // isClick blocks a second submit while a request is in flight; it is set just
                // before the request and cleared in both callbacks.
                if (!isClick) {
                    addUserInfoByDict();
                }
            }
        });
    }

    private void getDictUserInfoByType() {
        HashMap<String, Object> params = new HashMap<>();
        String type = "2";
        params.put("type", type);
        // Requests the dictionary groups of type "2"; the callback is built with DictBean.class,
        // and onSuccess reads the result as a list of DictBean, one per group.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, params,
                new HttpRequestCallBack(DictBean.class, true) {
                    @Override
                    public void onFail(String code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object result, String msg) {
                        ArrayList<DictBean> list = (ArrayList<DictBean>) result;
                        for (int i = 0; i < list.size(); i++) {
                            DictBean bean = list.get(i);
                            initMatchingItemView(bean);
                        }
                    }
                });
    }

    private void initMatchingItemView(DictBean bean) {
        // Groups with no children are skipped, so there can be fewer item views than groups
        // returned. The second constructor argument is false only when the type is "0", the same
        // case that hides the button.
        if (bean.getChildren().size() > 0) {
            MatchingThirdItemView itemView = new MatchingThirdItemView(activity, !"0".equals(mActivity.type), mActivity.type);
            itemView.initViewData(bean.getChildren(), bean.getName());
            view_item_par.addView(itemView);
        }

    }

    /**
     * True from the moment a submit passes validation until the upload's success or failure
     * callback runs.
     */
    private boolean isClick = false;

    //遍历所有选中的数据
    private ArrayList<DictBean> getSelected(ViewGroup viewGroup) {
        // Collects selections from direct children only, skipping any child that is not a
        // MatchingThirdItemView, in the order the views sit in the layout.
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingThirdItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }
        String name = "";
        for (int i = 0; i < arrayList.size(); i++) {
            // Children are replaced with an empty list, so the serialised sysDict holds only the
            // selected entries and not their sub-trees; the name string is built only for the log
            // below.
            arrayList.get(i).setChildren(new ArrayList<DictBean>());
            name += "\n" + arrayList.get(i).getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字====" + name);
        return arrayList;
    }

    /*
     *遍历所有选中的数据是否合法
     * isToast : true：弹窗提示;false:不弹窗提醒
     * */
    public boolean checkDataItem(ViewGroup viewGroup, boolean isToast) {
        // Returns false at the first item view whose checkData fails, so later views are never
        // asked. A layout with no item views passes.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingThirdItemView) {
                boolean result = ((MatchingThirdItemView) view).checkData(isToast);
                if (!result) {
                    return false;
                }
            }
        }
        return true;
    }


    private void addUserInfoByDict() {
        // With no network the shared state layout shows its offline view, and nothing is validated
        // or sent.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }
        if (!checkDataItem(view_item_par, true)) {
            return;
        }
        // The guard is raised only after validation, so a failed check leaves the button usable.
        isClick = true;
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        try {
            // Builds this step's object as {"sysDict": [selected entries], "type": "2"} and nests
            // it under "third" in the object built from mActivity.getSecondData().
            params.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par))));
            params.put("type", "2");
            JSONObject jsonObject = new JSONObject(mActivity.getSecondData());
            jsonObject.put("third", new JSONObject(params));
            Bundle bundle = new Bundle();
            bundle.putString("data", jsonObject.toString());
            addUserInfoAll(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addUserInfoAll(JSONObject jsonObject) {
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        try {
            // Moves the three step objects out of the top level into one array, in the fixed order
            // first, second, third. For example, {"first":A,"second":B,"third":C,"x":1} becomes
            // {"x":1,"listUserInfoAddByDictReq":[A,B,C]}. A missing step comes back as null from
            // optJSONObject. The object passed in is changed in place, so the success callback
            // later sees this restructured form.
            JSONObject first = jsonObject.optJSONObject("first");
            JSONObject second = jsonObject.optJSONObject("second");
            JSONObject third = jsonObject.optJSONObject("third");
            jsonObject.remove("first");
            jsonObject.remove("second");
            jsonObject.remove("third");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(first);
            jsonArray.put(second);
            jsonArray.put(third);
            jsonObject.put("listUserInfoAddByDictReq", jsonArray);
            // Converting to a map replaces the empty params, so every extra field has to be added
            // after this line.
            params = OrgJsonUtil.jsonObject2Map(jsonObject);
            params.put("orderId", mActivity.orderId);
            // Type "4" leaves out the sales id and the location codes; every type still sends
            // orderId and loansAreUsedFor.
            if (!mActivity.type.equals("4")) {
                params.put("salesId", mActivity.salesId);
                params.put("adCode", locationBean.getAdCode());
                params.put("cityCode", locationBean.getCityCode());
            }
            params.put("loansAreUsedFor", App.getInstance().loansAreUsedFor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ADDUSERINFOALL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                isClick = false;
                //添加用户信息后，将每个模块状态置为1 重置更新后的数据
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setBaseInfoStatus("1");
                userInfoBean.setAssetInfoStatus("1");
                userInfoBean.setCreditInfoStatus("1");
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

                Bundle bundle = new Bundle();
                // jsonObject is the restructured form from above here, with
                // listUserInfoAddByDictReq in place of first, second and third.
                bundle.putString("data", jsonObject.toString());
                // The server's orderId, or an empty string if it is absent, is saved in SPUtils
                // under the current user's id, so each user keeps only the latest order id.
                String orderId = OrgJsonUtil.optString((String) result, "orderId", "");
                SPUtils.putString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), orderId);
                bundle.putString("orderId", orderId);

                // The event is posted before the type branches, so listeners hear about the new
                // order whatever the type is.
                EventBusUtils.post(new OrderStatusEvent(2));
                // Types "2" and "3" set the send flag and "4" does not; all three finish with
                // RESULT_OK.
                if ("2".equals(mActivity.type)) {
                    ModuleBaseApplication.getInstance().setIsSend(true);
                    getActivity().setResult(Activity.RESULT_OK);
                    IntentUtil.finish(activity);
                } else if ("3".equals(mActivity.type) || "4".equals(mActivity.type)) {
                    if ("3".equals(mActivity.type)) {
                        ModuleBaseApplication.getInstance().setIsSend(true);
                    }
                    //聊天赋值
                    LogUtil.e("PPS  managerId  " + mActivity.salesId + "  " + mActivity.eaUserName);
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("extraUserId", mActivity.eaUserName);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("realName", mActivity.realName);
                    intent.putExtra("hasThreePoint", true);
                    intent.putExtra("notShowThreePoint", true);
                    intent.putExtra("managerUserId", mActivity.salesId);
                    // The chat intent is handed back to the caller as result data and is not
                    // started here; it carries the manager's chat details and the new orderId.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    IntentUtil.finish(activity);
                } else {  //直接发给后端匹配
                    // Any other type opens MatchingLoadingActivity with the restructured data and
                    // the orderId, closing this screen.
                    IntentUtil.gotoActivityAndFinish(activity, MatchingLoadingActivity.class, bundle);
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // Clearing isClick lets the user retry after a failed upload.
                isClick = false;
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /*
   **无弹窗提醒检查数据合法性
   */
    public boolean checkData() {
        // Runs the same validation as the submit path with toasts turned off, so callers can query
        // the form without prompts.
        return checkDataItem(view_item_par, false);
    }
}
