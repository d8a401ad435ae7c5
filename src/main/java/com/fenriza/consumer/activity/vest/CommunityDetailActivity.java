/*
 * Shows one community post passed in as a serialized CommunityBean, with its author, time, text
 * and a grid of its images, followed by a comment list fetched from the server, and lets the user
 * post a new comment. findViews binds the views that init and the listeners later use. init reads
 * the post, fills the header through initData, sets the send button state through validation and
 * starts communityCommentList. widgetListener keeps the button state in step with the input and
 * sends comments through addCommunityComment. The shared item supplies the community id for both
 * requests, and mAdapter is reused for every comment reload.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.CommunityCommentAdapter;
import com.fenriza.consumer.adapter.CommunitySubAdapter;
import com.fenriza.consumer.bean.CommunityBean;
import com.fenriza.consumer.bean.CommunityCommentBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @Describe: 社区详情
 */
public class CommunityDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name;
    private TextView txt_time;
    private TextView txt_content;
    private RecyclerView recycler;

    /**
     * Created empty in init and attached to recyclerComment only after the first successful load;
     * each later load replaces its data.
     */
    private RecyclerView recyclerComment;
    private CommunityCommentAdapter mAdapter;

    private EditText edit_comment;
    private Button btn_send;

    /**
     * Post being shown, set once in init from the "item" entry and read by every request for its
     * id.
     */
    private CommunityBean item;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_community_detail;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_time = findViewByIds(R.id.txt_time);
        edit_comment = findViewByIds(R.id.edit_comment);
        btn_send = findViewByIds(R.id.btn_send);
        txt_content = findViewByIds(R.id.txt_content);
        recycler = findViewByIds(R.id.recycler);
        recyclerComment = findViewByIds(R.id.recycler_comment);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The "item" entry must hold a CommunityBean; when it is absent, initData throws
        // AssertionError before any request is made.
        item = (CommunityBean) savedInstanceState.getSerializable("item");
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerComment.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list; communityCommentList swaps in the server data.
        List<CommunityCommentBean> mData = new ArrayList<>();
        mAdapter = new CommunityCommentAdapter(mData);
        initData();
        // Runs once here so the send button starts disabled and dimmed while the input is empty.
        validation();
        communityCommentList();
    }

    private void initData() {
        if (item == null) {
            throw new AssertionError();
        }
        String time = TimeUtils.getTimeForListView(item.getCreateTime());
        txt_name.setText(item.getName());
        txt_content.setText(item.getCommunityShow());
        txt_time.setText(time);
        Util.loadImage(activity, item.getHeadUrl(), iv_avatar);
        // showUrl holds image URLs joined by commas; for example "a.jpg,b.jpg" splits into two
        // entries shown in the grid, and an empty value hides the grid entirely.
        if (!TextUtils.isEmpty(item.getShowUrl())) {
            recycler.setVisibility(View.VISIBLE);
            String[] str = item.getShowUrl().split("\\,");
            List<String> list = Arrays.asList(str);
            initRecycler(recycler, list);
        } else {
            recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Lays the images out three per row with spacing from GridSpacingItemDecoration; each call
     * adds another decoration, and initData calls it only once.
     */
    private void initRecycler(RecyclerView recycler, List<String> list) {
        CommunitySubAdapter mAdapter = new CommunitySubAdapter(list);
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        recycler.setAdapter(mAdapter);
    }


    /**
     * Fetches the comments for the shown post by its id and shows them; called from init and again
     * after each comment is added so the new comment appears. The progress indicator is dismissed
     * on both outcomes.
     */
    private void communityCommentList() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("communityId", item.getId());
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_COMMENT_LIST, params, new HttpRequestCallBack(CommunityCommentBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                // The result is cast to a list of CommunityCommentBean, matching the bean class
                // given to the callback.
                List<CommunityCommentBean> list = (List<CommunityCommentBean>) result;
                mAdapter.setNewData(list);
                recyclerComment.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    protected void widgetListener() {
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCommunityComment();
            }
        });

        // Re-checks the send button after every edit, so clearing the field disables it again.
        edit_comment.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                validation();
            }
        });
    }

    /**
     * Posts the typed text with the post id and the current user's avatar URL and nickname from
     * the application's UserInfoBean, then reloads the comment list on success; on failure it only
     * shows the server message.
     */
    private void addCommunityComment() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        params.put("commentContext", edit_comment.getText().toString());
        params.put("communityId", item.getId());
        params.put("headUrl", userInfoBean.getHeadImgUrl());
        params.put("userName", userInfoBean.getNickname());
        RequestUtil.getInstance().postJson(ConfigServer.ADD_COMMUNITY_COMMENT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                communityCommentList();
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * Empty text disables the button and sets alpha 0.5; any character, even a single space,
     * enables it at full opacity, since TextUtils.isEmpty only checks for null or zero length.
     */
    private void validation() {
        String comment = edit_comment.getText().toString();
        boolean is = TextUtils.isEmpty(comment);
        btn_send.setEnabled(!is);
        btn_send.setAlpha(is ? 0.5f : 1f);
    }
}
