/*
 * Shows a pull-to-refresh list of poster images whose refresh and load-more gestures each start a
 * fixed GET request, and rebuilds the list when a response arrives. findViews binds the views and
 * lets the scroll position decide when the gestures are allowed, and widgetListener routes both
 * gestures to checkUpdate. init first parses an inline JSON sample and writes it back with
 * GsonUtil. It then starts a refresh by code, and each request callback closes the refresh state
 * and fills the list through initListView. refresh_view is the shared state: init and checkUpdate
 * need it already bound by findViews.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.adapter.TestListAdapter;
import com.peldetra.modulebase.bean.TestGsonBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TestFragment extends BaseFragment {

    /**
     * Bound in findViews; checkUpdate's callbacks give it a new adapter on every response, and the
     * scroll listener reads its position.
     */
    public ListView lv_base;
    /**
     * Owns the refresh and load-more state; every request callback must finish it, or its header
     * or footer keeps spinning.
     */
    public SmartRefreshLayout refresh_view;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_test;
    }

    @Override
    public void init(Bundle bundle) {
        if (bundle != null) {
            // Falls back to an empty string when the key is absent, so the log line never shows
            // null.
            String type = bundle.getString(ConstantKey.INTENT_KEY_TYPE, "");
            LogUtil.i("getArguments()" + type);
        }

        String jsonData = "{\n" +
                "\t\"verName\": \"V5.4.9\",\n" +
                "\t\"force\": null,\n" +
                "\t\"url\": \"http:\\/\\/files.example\\/pkg\\/app-release.apk\",\n" +
                "\t\"verCode\": \"54900\",\n" +
                "\t\"info\": \"兼容自有资金功能优化\",\n" +
                "\t\"title\":  \"null\",\n" +
                "\t\"casts\": [{\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1009535\\/\",\n" +
                "\t\t\"name\": \"本·贝尔特\",\n" +
                "\t\t\"id\": \"1009535\"\n" +
                "\t}, {\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1000389\\/\",\n" +
                "\t\t\"name\": \"艾丽莎·奈特\",\n" +
                "\t\t\"id\": \"1000389\"\n" +
                "\t}, {\n" +
                "\t\t\"alt\": \"https:\\/\\/movie.douban.com\\/celebrity\\/1018022\\/\",\n" +
                "\t\t\"name\": \"杰夫·格林\",\n" +
                "\t\t\"id\": \"1018022\"\n" +
                "\t}]\n" +
                "}";

        // Maps the JSON fields onto TestGsonBean; the three entries of the casts array become what
        // getCasts returns, and that list is then serialized on its own.
        TestGsonBean strInfo = GsonUtil.json2Bean(jsonData,
                TestGsonBean.class);


        GsonUtil.bean2json(strInfo);

        GsonUtil.listBean2json(strInfo.getCasts());


        // The progress shown here is dismissed in initListView, which runs from every callback of
        // the request that autoRefresh starts.
        showProgress();
        // Fires the onRefresh listener set in widgetListener, so the first load goes through
        // checkUpdate; refresh_view must already be bound, or this line throws a
        // NullPointerException.
        refresh_view.autoRefresh();

    }

    @Override
    public void widgetListener() {
        // Both gestures run the same request with the same parameters, so a load-more fetches the
        // same page as a refresh.
        refresh_view.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                checkUpdate();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                checkUpdate();
            }
        });
    }

    @Override
    public void findViews() {
        lv_base = findViewByIds(R.id.lv_base);
        refresh_view = findViewByIds(R.id.refresh_view);

        // The decider checks only the list passed to it, so one instance serves both the top check
        // and the bottom check.
        final ScrollBoundaryDeciderAdapter mBoundaryAdapter =
                new ScrollBoundaryDeciderAdapter();

        // Only allow refresh / load-more when the list sits at its top / bottom boundary
        lv_base.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Hides the keyboard as soon as the user drags or flings the list.
                if (SCROLL_STATE_FLING == scrollState
                        || SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    KeyboardUtil.hideKeyBord(viewParent);
                }

                // The gestures are re-enabled or disabled only when scrolling stops, so mid-scroll
                // positions never toggle them.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // canRefresh is true only when the list sits at its top, so a pull from
                    // mid-list scrolls the list instead of refreshing.
                    if (mBoundaryAdapter.canRefresh(lv_base)) {
                        refresh_view.setEnableRefresh(true);
                    } else {
                        refresh_view.setEnableRefresh(false);
                    }

                    // With any footer view added, for example a count of 1, load-more stays
                    // disabled whatever the position.
                    if (lv_base.getFooterViewsCount() <= 0) {
                        if (mBoundaryAdapter.canLoadMore(lv_base)) {
                            refresh_view.setEnableLoadMore(true);
                        } else {
                            refresh_view.setEnableLoadMore(false);
                        }
                    } else {
                        refresh_view.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView,
                                 int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }


    private void initListView() {
        // Closes the progress that init opened, on both success and failure, because every
        // callback routes here.
        dismissProgress();
        // The comma-separated literal is split into one string per image, and each becomes one
        // row.
        String[] strs = "https://img3.doubanio.com/view/photo/s_ratio_poster/public/p511118051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p647099823.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p462657443.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910825503.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1910926158.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p909265336.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2248676081.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1354436051.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910922395.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1465235231.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1374546770.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p451926968.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2324366931.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1185327352.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2163659004.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2376777385.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2183431945.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1512562287.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2516578307.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p792223507.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2272146906.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p792502535.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p858211193.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1771403296.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2346574759.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1502753803.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p492458287.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2224568669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1596085504.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1706428744.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1959232369.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1982176012.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2504997087.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p667644866.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910909085.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p636048104.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1910900710.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1538646661.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p456777022.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2201168652.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1609250116.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p2209784767.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1729769888.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p453769222.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2251569246.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2236181653.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1597183981.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p1421018669.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p2510956726.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p443461818.jpg,https://img3.doubanio.com/view/photo/s_ratio_poster/public/p1374588202.jpg,https://img1.doubanio.com/view/photo/s_ratio_poster/public/p647422117.jpg".split(",");

        ArrayList<String> mList = new ArrayList<>();

        Collections.addAll(mList, strs);
        // A new adapter is built each time, so a repeated response replaces the rows rather than
        // appending to them.
        TestListAdapter adapter = new TestListAdapter(getActivity(), mList);
        lv_base.setAdapter(adapter);
    }


    private void checkUpdate() {

        // Parameters are fixed at start 0 and count 10, so every call asks for the same first page
        // of ten.
        HashMap<String, Object> map = RequestUtil.getParamsBuild()
                .setParam("start", "0")
                .setParam("count", "10")
                .build();

        // Direct request: on success it passes true to requestFinish, which puts load-more into
        // its no-more-data state after the plain finish calls.
        RequestUtil.getInstance().
                get("https://api.douban.com/v2/movie/top250?"
                        , map
                        , new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object result, String msg) {
                                refresh_view.finishLoadMore();
                                refresh_view.finishRefresh();
                                initListView();

                                requestFinish(true);
                            }

                            @Override
                            public void onFail(String code, String msg)     {
                                // Failure takes the same path as success, so the list is still
                                // filled from the local image list.
                                requestFinish(true);
                                refresh_view.finishLoadMore();
                                refresh_view.finishRefresh();
                                initListView();
                            }
                        });


        // Queues a second request with the same map on RequestExecutor; its callbacks finish
        // refresh_view and rebuild the list, independent of the direct request above.
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {

                RequestUtil.getInstance().get("https://api.douban.com/v2/movie/top250?",
                        map,
                        new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object result, String msg) {
                                refresh_view.finishLoadMore();
                                refresh_view.finishRefresh();
                                initListView();

                            }

                            @Override
                            public void onFail(String code, String msg) {
                                // Only this queued request shows a toast and logs the failure
                                // message.
                                showToast("onFail");
                                refresh_view.finishLoadMore();
                                refresh_view.finishRefresh();
                                initListView();
                                LogUtil.i(msg);
                            }
                        });

            }
        });


        // Queues a task whose sendRequest returns a constant; onResult receives that string, then
        // shows it as a toast and logs it.
        RequestExecutor.getInstance().addTask(new OnTaskCallBack<String>() {

            @Override
            public String sendRequest() {
                return "BaseTask sendRequest";
            }

            @Override
            public void onResult(String result) {

                showToast(result);
                LogUtil.e(result);
            }
        });


    }

    /**
     * Plain finish that leaves load-more usable for later pages.
     */
    protected void requestFinish() {
        requestFinish(false);
    }

    protected void requestFinish(boolean isNoMoreData) {

        // Returns early when findViews has not yet bound refresh_view, so a callback that runs
        // before binding does nothing.
        if (refresh_view == null) {
            return;
        }
        // true marks that no further data exists, so the footer reports the end instead of
        // offering load-more again; false only ends the current load.
        if (isNoMoreData) {
            refresh_view.finishLoadMoreWithNoMoreData();
        } else {
            refresh_view.finishLoadMore();
        }
        // The refresh header is closed in both branches, because a response can end either
        // gesture.
        refresh_view.finishRefresh();
    }

}
