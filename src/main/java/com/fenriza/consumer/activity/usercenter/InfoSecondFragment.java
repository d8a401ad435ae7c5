/*
 * Builds the second page of the InfoLoanActivity form from server dictionary data. It requests the
 * groups of type "3" and adds a MatchingSecondItemView to the CustomLinearLayout for each group
 * that has children. On a save, addUserInfoByDict checks every group view and collects the
 * selected entries. It copies the activity's first-page JSON, adds those entries under a "second"
 * key and stores the result with setSecondData. The dataChange flag, raised by the layout's
 * selection listener, lets a save rebuild this JSON even when isToast is false and second data
 * already exists.
 */
package com.fenriza.consumer.activity.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;
import com.fenriza.consumer.view.MatchingSecondItemView;
import com.fenriza.consumer.widget.CustomLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoSecondFragment extends BaseFragment {

    private InfoLoanActivity mActivity;

    private Button btn_next;


    private CustomLinearLayout view_item_par;
    /**
     * Read in setUserVisibleHint: while true, hiding this page saves with outStyle 1. The next
     * button resets it to false before saving.
     */
    public boolean isFlag = false;
    /**
     * Set by the layout's selection listener and cleared each time the second-page JSON is
     * rebuilt.
     */
    private boolean dataChange = false;

    public InfoSecondFragment() {
    }

    public static InfoSecondFragment newInstance() {
        InfoSecondFragment fragment = new InfoSecondFragment();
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
        // The cast throws ClassCastException unless the host is an InfoLoanActivity; the type,
        // getFirstData and setSecondData calls below depend on it.
        mActivity = (InfoLoanActivity) activity;
        if ("0".equals(mActivity.type)) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }

        getDictUserInfoByType();
    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFlag = false;
                // isToast true forces the JSON rebuild, and outStyle 0 moves the pager to index 3
                // after a successful save.
                addUserInfoByDict(0, true);
            }
        });
    }

    /**
     * 获取类型为3的字典数据，并为每组生成选项视图
     */
    private void getDictUserInfoByType() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "3");
        // The callback is built with DictBean.class, and onSuccess casts its result to a list of
        // DictBean.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SELECTUSERDICTBYTYPE, params, new HttpRequestCallBack(DictBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();

                ArrayList<DictBean> beans = (ArrayList<DictBean>) result;

                // Groups are added in response order; an empty list adds no views, so later checks
                // pass trivially.
                for (int i = 0; i < beans.size(); i++) {
                    initMatchingItemView(beans.get(i));
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 初始化页面数据
     */
    private void initMatchingItemView(DictBean bean) {
        // Groups without children get no view, so the layout can hold fewer item views than the
        // response had groups.
        if (bean.getChildren().size() > 0) {
            MatchingSecondItemView itemView;
            itemView = new MatchingSecondItemView(activity, !"0".equals(mActivity.type), mActivity.type);
            itemView.initViewData(bean.getChildren(), bean.getName());
            view_item_par.addView(itemView);
        }
    }

    /**
     * 最终请求数据
     */
    private ArrayList<DictBean> getSelected(ViewGroup viewGroup) {

        ArrayList<DictBean> arrayList = new ArrayList<>();
        // Only direct children that are MatchingSecondItemView count; their selections are
        // appended in display order.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingSecondItemView) {
                MatchingSecondItemView matchingItemView = (MatchingSecondItemView) view;
                ArrayList<DictBean> arrayListItem = matchingItemView.getSelectedItem();
                arrayList.addAll(arrayListItem);
            }
        }

        String name = "";
        for (int i = 0; i < arrayList.size(); i++) {
            // Each selected entry's children are replaced with an empty list before serialisation,
            // so the JSON carries flat entries. This changes the beans returned by
            // getSelectedItem.
            arrayList.get(i).setChildren(new ArrayList<DictBean>());
            // Used only for the log line; every name is prefixed with a newline.
            name = name + "\n" + arrayList.get(i).getName();
        }

        LogUtil.i("所有===选中个数====" + GsonUtil.listBean2json(arrayList));
        LogUtil.i("所有===选中名字====" + name);

        return arrayList;
    }

    /**
     * Returns false for a null container and true for one with no item views. Otherwise it stops
     * at the first item view whose checkData fails, so later groups are never asked.
     */
    public boolean checkDataItem(ViewGroup viewGroup, boolean isToast) {
        if (viewGroup == null) {
            return false;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof MatchingSecondItemView) {
                if (!((MatchingSecondItemView) view).checkData(isToast)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 保存基本信息，如果outStyle==0,表示可以跳转
     */
    public void addUserInfoByDict(final int outStyle, boolean isToast) {
        // With no network it shows the no-network view and returns, with nothing saved and no page
        // change.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }

        if (!checkDataItem(view_item_par, isToast)) {
            return;
        }

        try {
            // Rebuilds when isToast is true, when no second data exists yet, or when a selection
            // changed. Example: isToast false, stored data present, dataChange false keeps the old
            // JSON but still navigates for outStyle 0.
            if (isToast || TextUtils.isEmpty(mActivity.getSecondData()) || dataChange) {
                dataChange = false;

                HashMap<String, Object> params = new HashMap<>();
                params.put("sysDict", new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par))));
                params.put("type", "3");

                // If the first-page data is not valid JSON-object text, the constructor throws.
                // The catch logs the error, and neither the second data nor the page changes.
                JSONObject jsonObject = new JSONObject(mActivity.getFirstData());
                jsonObject.put("second", new JSONObject(params));
                mActivity.setSecondData(jsonObject.toString());
            }


            // outStyle 1, used by setUserVisibleHint, saves without navigating.
            if (outStyle == 0) {
                mActivity.setCurrentItem(3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Silent validation for outside callers: no toasts, no saving.
     */
    public boolean checkData() {

        return checkDataItem(view_item_par, false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saves with toasts when the page is hidden while isFlag is set.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, true);
        }
    }

}
