/*
 * Second page of the loan-info pager: it fetches dictionary entries of type "1" from the server
 * and adds one MatchingFirstItemView for each top-level entry that has children. When the user
 * moves on, every item view is validated and the selected entries are collected. They are nested
 * as "first" inside the host activity's start JSON, and the result is stored through setFirstData.
 * The host's type decides whether the next button shows and is passed to each item view.
 * dataChange lets a save that is not forced skip rebuilding the JSON when nothing changed and a
 * value already exists.
 */
package com.fenriza.consumer.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingFirstItemView;
import com.fenriza.consumer.widget.CustomLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoFirstFragment extends BaseFragment {

    /**
     * Public so the host activity can clear it; when it is true and the fragment stops being
     * visible, setUserVisibleHint forces a save.
     */
    public boolean isFlag = false;
    /**
     * Set by the layout whenever any item selection changes, and cleared each time the "first"
     * JSON is rebuilt.
     */
    private boolean dataChange = false;
    private Button btn_next;
    private InfoLoanActivity mActivity;
    private CustomLinearLayout view_item_par;

    public static InfoFirstFragment newInstance() {
        return new InfoFirstFragment();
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
        // The cast ties this fragment to InfoLoanActivity; hosting it anywhere else throws
        // ClassCastException here.
        mActivity = (InfoLoanActivity) activity;
        // Type "0" hides the next button; the same check passes false as the second constructor
        // argument of each item view.
        if ("0".equals(mActivity.type)) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        getDictUserInfoByType();
    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                isFlag = false;
                // currentItem 0 asks addUserInfoByDict to move the pager to page index 2 after a
                // successful forced save.
                addUserInfoByDict(0, true);
            }
        });
    }

    private void getDictUserInfoByType() {
        // 走网络请求  然后关闭
        showProgress();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, paramsMap,
                new HttpRequestCallBack(DictBean.class, true) {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        dismissProgress();
                        ArrayList<DictBean> dictBeans = (ArrayList<DictBean>) data;
                        // Views are appended in the order the server returns the entries.
                        for (int i = 0; i < dictBeans.size(); i++) {
                            DictBean dictBean = dictBeans.get(i);
                            initMatchingItemView(dictBean, view_item_par);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }


    private void initMatchingItemView(DictBean dictBean, ViewGroup view_item_par) {
        // Entries without children produce no view, so they are never validated or collected.
        if (dictBean.getChildren().size() <= 0) {
            return;
        }
        // The response can arrive after the activity has begun finishing; no view is added in that
        // case.
        if (activity.isFinishing()) {
            return;
        }
        // 添加布局
        MatchingFirstItemView itemView = new MatchingFirstItemView(activity, !"0".equals(mActivity.type), mActivity.type);
        itemView.initViewData(dictBean.getChildren(), dictBean.getName());
        view_item_par.addView(itemView);
    }


    /**
     * Collects the selections of every MatchingFirstItemView child in layout order. It then
     * empties each selected bean's children, so the serialized list is flat, and builds a
     * newline-joined list of names that is only logged. The beans returned by getSelectedItem are
     * modified in place.
     */
    private ArrayList<DictBean> getSelected(ViewGroup view_item_par) {
        ArrayList<DictBean> arrayList = new ArrayList<>();
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View view = view_item_par.getChildAt(i);
            if (view instanceof MatchingFirstItemView) {
                ArrayList<DictBean> arrayListItem = ((MatchingFirstItemView) view).getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }
        String content = "";
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setChildren(new ArrayList<>());
            content = content + "\n" + arrayList.get(i).getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字====" + content);
        return arrayList;
    }

    /**
     * Stops at the first item view that fails its check and returns false; an empty layout returns
     * true. isShow is passed through to each view's check.
     */
    public boolean checkDataItem(ViewGroup view_item_par, boolean isShow) {
        for (int i = 0; i < view_item_par.getChildCount(); i++) {
            View view = view_item_par.getChildAt(i);
            if (view instanceof MatchingFirstItemView) {
                boolean checkData = ((MatchingFirstItemView) view).checkData(isShow);
                if (!checkData) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addUserInfoByDict(int currentItem, boolean isAffirm) {
        // With no network, the no-network view is shown and nothing is validated or saved.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }
        boolean checkDataItem = checkDataItem(view_item_par, isAffirm);
        if (!checkDataItem) {
            return;
        }
        try {
            // The JSON is rebuilt when the save is forced, when no firstData exists yet, or when a
            // selection changed since the last rebuild; otherwise the stored value is kept.
            if (isAffirm || TextUtils.isEmpty(mActivity.getFirstData()) || dataChange) {
                dataChange = false;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par))));
                paramsMap.put("type", "1");

                // Produces the start JSON plus "first": {"sysDict": [...selected...], "type":
                // "1"}. If startData does not parse as a JSON object, the exception is caught and
                // printed, firstData stays unchanged and the page does not move.
                JSONObject startJsonObject = new JSONObject(mActivity.getStartData());
                startJsonObject.put("first", new JSONObject(paramsMap));
                mActivity.setFirstData(startJsonObject.toString());
            }

            // Only currentItem 0 navigates; callers passing 1 (setUserVisibleHint and the host's
            // tab handling) just save.
            if (currentItem == 0) {
                mActivity.setCurrentItem(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation that passes false as isShow and saves nothing; used by the host to decide which
     * tabs to mark.
     */
    public boolean checkData() {
        boolean checkDataItem = checkDataItem(view_item_par, false);
        if (checkDataItem) {
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A forced save that does not navigate, run only when isFlag is set and the fragment
        // becomes hidden.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, true);
        }
    }
}
