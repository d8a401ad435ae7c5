/*
 * Runs the form page at pager index 1, where the user picks entries from server dictionary groups.
 * When its views are found it requests the groups of type "1" and adds one MatchingFirstItemView
 * per group that has children into view_item_par. On the next button, or when the page is hidden
 * while isFlag is set, it validates every item view and serializes the selected entries into a
 * "first" object. It merges that object into the activity's start data and stores the result as
 * the activity's first data. Page changes go through mActivity.setCurrentItem: index 1 on failed
 * validation, index 2 after a button-started save.
 */
package com.fenriza.consumer.activity.matching;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FillInfoFirstFragment extends BaseFragment {
    /**
     * Host activity, cast in init; it holds the JSON strings each page builds and switches pages,
     * so it must be set before any save runs.
     */
    private FillInfoActivity mActivity;
    /**
     * 下一步
     **/
    private Button btn_next;
    private LinearLayout view_item_par;
    /**
     * When true, hiding this page saves the selection without switching pages; this class only
     * clears it, in the button handler.
     */
    public boolean isFlag = false;

    public static FillInfoFirstFragment newInstance() {
        return new FillInfoFirstFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_fill_info;
    }

    @Override
    protected void findViews() {
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);
        // The dictionary request is sent each time views are found, and its answer appends item
        // views later, so validation before it arrives sees an empty container.
        getDictUserInfoByType();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = (FillInfoActivity) activity;
        LogUtil.e("PPS   init  重新加载数据");
    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                isFlag = false;
                // The network check sits only in this click path, so saves started by hiding the
                // page skip it.
                if (!NetWorkUtil.isNetworkAvailable()) {
                    stateLayout.showNoNetworkView();
                } else {
                    // requestType 0 advances to index 2 after saving; true is passed on as isLast
                    // to each item view's checkData.
                    addUserInfoByDict(0, true);
                }
            }
        });
    }

    /**
     * 第一步
     */
    private void getDictUserInfoByType() {
        // Type "1" selects which dictionary groups this page shows; the page at index 2 asks the
        // same method for "3".
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, params, new HttpRequestCallBack(DictBean.class, true) {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(Object result, String requestType) {
                // The callback is built with DictBean.class and the result is treated as a list of
                // DictBean groups, each rendered from its name and children.
                ArrayList<DictBean> data = (ArrayList<DictBean>) result;
                for (int i = 0; i < data.size(); i++) {
                    initMatchingItemView(data.get(i), view_item_par);
                }
            }
        });
    }

    private void initMatchingItemView(DictBean data, ViewGroup linearLayout) {
        // Groups with no children produce no view, so they can never be selected or fail
        // validation.
        if (data.getChildren().size() > 0) {
            MatchingFirstItemView itemView = new MatchingFirstItemView(activity);
            itemView.initViewData(data.getChildren(), data.getName());
            linearLayout.addView(itemView);
        }
    }

    private ArrayList<DictBean> getSelected(ViewGroup linearLayout) {
        // Gathers the selected entries of every MatchingFirstItemView in child order, ignoring
        // other child views.
        ArrayList<DictBean> selectList = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof MatchingFirstItemView) {
                ArrayList<DictBean> selectItem = ((MatchingFirstItemView) view).getSelectedItem();
                selectList.addAll(selectItem);
            }
        }
        String strName = "";
        for (int i = 0; i < selectList.size(); i++) {
            // Children are replaced with an empty list so the serialized JSON holds only the
            // selected entries without nested subtrees; the joined names are only logged.
            selectList.get(i).setChildren(new ArrayList<DictBean>());
            strName = strName + "\n" + selectList.get(i).getName();
        }
        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(selectList));
        LogUtil.i("所有===选中名字====" + strName);
        return selectList;
    }

    /***
     * 校验选中的子项
     * @param linearLayout
     * @return
     */
    private boolean checkDataItem(ViewGroup linearLayout, boolean isLast) {
        // A null container counts as invalid, an empty one as valid; the loop stops at the first
        // item view whose checkData fails.
        if (linearLayout == null) return false;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof MatchingFirstItemView) {
                if (!((MatchingFirstItemView) view).checkData(isLast)) {
                    return false;
                }
            }
        }
        return true;
    }

    /***
     * 判断是否选中
     * @return
     */
    public boolean hasSetData() {
        // hasSetData and checkData both validate with isLast false, so they run the same check.
        return checkDataItem(view_item_par, false);
    }

    /***
     * 用户标签
     * @param requestType
     */
    public void addUserInfoByDict(final int requestType, final boolean isPrompt) {
        //校验Item
        if (!checkDataItem(view_item_par, isPrompt)) {
            // Failed validation keeps the pager on this page's index instead of saving.
            mActivity.setCurrentItem(1);
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            JSONArray jsonArray = new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par)));
            params.put("sysDict", jsonArray);
            params.put("type", "1");
            // Start data saved by the start page is parsed and extended, so first data carries
            // both. If it isn't valid JSON the constructor throws, the catch only prints the
            // trace, and neither first data nor the page changes.
            JSONObject jsonObject = new JSONObject(mActivity.getStartData());
            jsonObject.put("first", new JSONObject(params));
            mActivity.setFirstData(jsonObject.toString());
            // requestType 1, used when the page is hidden, saves without moving the pager.
            if (requestType == 0) {
                mActivity.setCurrentItem(2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 校验数据
     * @return
     */
    public boolean checkData() {
        return checkDataItem(view_item_par, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page while isFlag is true saves silently: false goes to the item views'
        // checks and no page switch follows.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, false);
        }
    }
}
