/*
 * Runs the form page at pager index 2 with the same steps as the page at index 1, but it requests
 * dictionary groups of type "3" and renders them as MatchingSecondItemView rows. A save validates
 * every row, serializes the selected entries under the key "second" and adds them to the first
 * data taken from the activity. It stores the merged string as the activity's second data. Failed
 * validation sets the pager to index 2, and a button-started save moves it to index 3.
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
import com.fenriza.consumer.view.MatchingSecondItemView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第二个
 */
public class FillInfoSecondFragment extends BaseFragment {

    /**
     * Host activity, cast in init; it supplies first data and receives second data, so it must be
     * set before any save.
     */
    private FillInfoActivity mActivity;
    /**
     * 下一步
     **/
    private Button btn_next;
    private LinearLayout view_item_par;
    /**
     * When true, hiding this page saves without switching pages; this class only clears it, in the
     * button handler.
     */
    public boolean isFlag = false;

    public static FillInfoSecondFragment newInstance() {
        return new FillInfoSecondFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_fill_info;
    }

    @Override
    protected void findViews() {
        btn_next = findViewByIds(R.id.btn_next);
        view_item_par = findViewByIds(R.id.view_item_par);
        // The request is sent on every findViews and appends rows asynchronously, so the container
        // is empty until it answers.
        getDictUserInfoByType();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = (FillInfoActivity) activity;
    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                isFlag = false;
                // The network check lives inside addUserInfoByDict here, so it also guards saves
                // started by hiding the page.
                addUserInfoByDict(0, true);
            }
        });
    }

    /**
     * 第三步
     */
    private void getDictUserInfoByType() {
        HashMap<String, Object> params = new HashMap<>();
        // Type "3" selects this page's dictionary groups.
        params.put("type", "3");
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETDICTUSERINFOBYTYPE, params, new HttpRequestCallBack(DictBean.class, true) {
            @Override
            public void onFail(String errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(Object result, String requestType) {
                // Result list of DictBean groups, matching the DictBean.class given to the
                // callback.
                ArrayList<DictBean> data = (ArrayList<DictBean>) result;
                for (int i = 0; i < data.size(); i++) {
                    initMatchingItemView(data.get(i), view_item_par);
                }
            }
        });
    }

    private void initMatchingItemView(DictBean data, ViewGroup linearLayout) {
        // Groups without children get no row and take no part in validation or selection.
        if (data.getChildren().size() > 0) {
            MatchingSecondItemView itemView = new MatchingSecondItemView(activity);
            itemView.initViewData(data.getChildren(), data.getName());
            linearLayout.addView(itemView);
        }
    }

    private ArrayList<DictBean> getSelected(ViewGroup linearLayout) {
        // Flattens the selected entries of every MatchingSecondItemView, in child order.
        ArrayList<DictBean> selectList = new ArrayList<>();
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof MatchingSecondItemView) {
                ArrayList<DictBean> selectItem = ((MatchingSecondItemView) view).getSelectedItem();
                selectList.addAll(selectItem);
            }
        }
        String strName = "";
        for (int i = 0; i < selectList.size(); i++) {
            // Emptying children keeps nested subtrees out of the JSON sent as sysDict; the joined
            // names only go to the log.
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
    public boolean checkDataItem(ViewGroup linearLayout, boolean isLast) {
        // False for a null container, true when no rows exist yet; otherwise the first row failing
        // checkData ends the loop with false.
        if (linearLayout == null) return false;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof MatchingSecondItemView) {
                if (!((MatchingSecondItemView) view).checkData(isLast)) {
                    return false;
                }
            }
        }
        return true;
    }

    /***
     * 校验数据
     * @return
     */
    public boolean checkData(boolean isLast) {
        // Lets callers choose isLast; the no-argument checkData below always passes false.
        return checkDataItem(view_item_par, isLast);
    }

    /***
     * 用户标签
     * @param requestType
     */
    public void addUserInfoByDict(final int requestType, boolean isLast) {
        // Without network the state layout shows its no-network view and nothing is saved.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }
        //校验Item
        if (!checkDataItem(view_item_par, isLast)) {
            // On failed validation the pager is set to this page's index and nothing is stored.
            mActivity.setCurrentItem(2);
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            JSONArray jsonArray = new JSONArray(GsonUtil.listBean2json(getSelected(view_item_par)));
            params.put("sysDict", jsonArray);
            params.put("type", "3");
            // First data is parsed and extended, so second data holds the start, first and second
            // objects. Text that isn't valid JSON throws, and the catch leaves second data and the
            // page as they were.
            JSONObject jsonObject = new JSONObject(mActivity.getFirstData());
            jsonObject.put("second", new JSONObject(params));
            mActivity.setSecondData(jsonObject.toString());
            // Only requestType 0 advances to index 3; requestType 1 just stores the data.
            if (requestType == 0) {
                mActivity.setCurrentItem(3);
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
        // Hiding the page with isFlag set saves with isLast false and stays on the current page.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, false);
        }
    }

}
