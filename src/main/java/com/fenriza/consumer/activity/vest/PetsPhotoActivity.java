/*
 * Shows a vertical list of strings fetched from the server and offers a button that opens the
 * submission form. init sets up the list and starts the request. The adapter starts empty and is
 * attached to the RecyclerView only once the request succeeds, so a failed request leaves the list
 * blank and shows the server message as a toast. The button opens PetsSubmitActivity.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.PetsPhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetsPhotoActivity extends BaseActivity {

    private RecyclerView recycler;
    /**
     * Created empty in init and filled in mengChong's success callback; until then the
     * RecyclerView has no adapter at all.
     */
    private PetsPhotoAdapter mAdapter;
    private AutoBgButton btn_sign_in;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_photo;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recycler = findViewByIds(R.id.recycler);
        btn_sign_in = findViewByIds(R.id.btn_sign_in);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);

        List<String> entities = new ArrayList<>();

        mAdapter = new PetsPhotoAdapter(entities);

        // Called last in init so the layout manager and adapter already exist when the callback
        // uses them.
        mengChong();

    }

    private void mengChong() {

        // No query parameters are sent; the map goes out empty.
        HashMap<String, Object> params = new HashMap<>();

        RequestUtil.getInstance().get(ConfigServer.MENG_CHONG, params, new HttpRequestCallBack(String.class, true) {

            @Override
            public void onSuccess(Object result, String message) {
                // The callback was built with String.class and the result is cast to a list of
                // strings; setNewData swaps in this list before the adapter is attached.
                List<String> entities = (List<String>) result;

                mAdapter.setNewData(entities);
                recycler.setAdapter(mAdapter);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });

    }

    @Override
    protected void widgetListener() {

        // Only navigates; nothing from this screen's list is passed to the form.
        btn_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, PetsSubmitActivity.class);
            }
        });

    }
}
