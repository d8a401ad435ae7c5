/*
 * Hosts the coupon screen: a three-page ViewPager under a tab header whose titles show per-tab
 * counts fetched from the server. init builds the fragment list, starts the asynchronous count
 * request and attaches the pager adapter. widgetListener links tabs and pager both ways: tapping a
 * header restyles it and switches the page, and swiping restyles the matching header. usable,
 * usageRecord and overdue each highlight one tab and grey out the other two, leaving one indicator
 * visible. A RESULT_OK returned from any launched activity is passed on to this screen's caller,
 * and the screen closes.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ContentPagerAdapter;
import com.fenriza.consumer.fragment.CouponsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 我的优惠券
 **/
public class MyCouponsActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * Fragments in page order. Indexes 0, 1 and 2 must match the positions used by onPageSelected
     * and the header click handlers.
     */
    private List<Fragment> tabFragments;

    /**
     * Header views, with one title and one indicator per page.
     */
    private TextView txt_title_usable;
    private ImageView iv_indicator_usable;
    private TextView txt_title_usageRecord;
    private ImageView iv_indicator_usageRecord;
    private TextView txt_title_overdue;
    private ImageView iv_indicator_overdue;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_coupons;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        mViewPager = findViewByIds(R.id.view_pager);
        txt_title_usable = findViewByIds(R.id.txt_title_usable);
        iv_indicator_usable = findViewByIds(R.id.iv_indicator_usable);
        txt_title_usageRecord = findViewByIds(R.id.txt_title_usageRecord);
        iv_indicator_usageRecord = findViewByIds(R.id.iv_indicator_usageRecord);
        txt_title_overdue = findViewByIds(R.id.txt_title_overdue);
        iv_indicator_overdue = findViewByIds(R.id.iv_indicator_overdue);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must exist before initContent adds the three fragments to it.
        tabFragments = new ArrayList<>();
        titleView.setLeftBtnImg();
        // The count request is asynchronous, so the titles keep their layout text until it
        // succeeds.
        groupCount();
        initContent();
    }

    @Override
    protected void widgetListener() {
        // The right title button opens the coupon rules screen.
        titleView.setRightBtnImgNew(R.drawable.kq_icon_wen, v -> {
            IntentUtil.gotoActivity(activity, CouponsRuleActivity.class);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 falls to overdue. With three pages, that is
                // position 2.
                if (position == 0) {
                    usable();
                } else if (position == 1) {
                    usageRecord();
                } else {
                    overdue();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restyles directly as well as through the pager: if the tapped page is already current,
        // the page does not change and onPageSelected may not fire.
        findViewByIds(R.id.linear_usable).setOnClickListener(v -> {
            usable();
            mViewPager.setCurrentItem(0);
        });
        findViewByIds(R.id.linear_usageRecord).setOnClickListener(v -> {
            usageRecord();
            mViewPager.setCurrentItem(1);
        });
        findViewByIds(R.id.linear_overdue).setOnClickListener(v -> {
            overdue();
            mViewPager.setCurrentItem(2);
        });
    }

    /**
     * Highlights the first tab with color_FF7226 and its indicator, and sets the others to
     * color_666666. INVISIBLE hides the other indicators but keeps their layout space, so the
     * header does not shift.
     */
    private void usable() {
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_FF7226));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_666666));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_666666));
        iv_indicator_usable.setVisibility(View.VISIBLE);
        iv_indicator_usageRecord.setVisibility(View.INVISIBLE);
        iv_indicator_overdue.setVisibility(View.INVISIBLE);
    }

    private void usageRecord() {
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_666666));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_FF7226));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_666666));
        iv_indicator_usable.setVisibility(View.INVISIBLE);
        iv_indicator_usageRecord.setVisibility(View.VISIBLE);
        iv_indicator_overdue.setVisibility(View.INVISIBLE);
    }

    private void overdue() {
        txt_title_usable.setTextColor(getResources().getColor(R.color.color_666666));
        txt_title_usageRecord.setTextColor(getResources().getColor(R.color.color_666666));
        txt_title_overdue.setTextColor(getResources().getColor(R.color.color_FF7226));
        iv_indicator_usable.setVisibility(View.INVISIBLE);
        iv_indicator_usageRecord.setVisibility(View.INVISIBLE);
        iv_indicator_overdue.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the three counts with empty params and reads the result as a raw JSON string. For
     * example, a body with usable 3 makes the first title 可用(3). On failure, the server message is
     * toasted and the titles stay unchanged.
     */
    private void groupCount() {
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_GROUP_COUNT, new HashMap<String, Object>(), new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                String usable = OrgJsonUtil.optString((String) result, "usable");
                String usageRecord = OrgJsonUtil.optString((String) result, "usageRecord");
                String overdue = OrgJsonUtil.optString((String) result, "overdue");
                txt_title_usable.setText("可用(" + usable + ")");
                txt_title_usageRecord.setText("使用记录(" + usageRecord + ")");
                txt_title_overdue.setText("过期(" + overdue + ")");
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * The type strings "1", "2" and "3" go to CouponsFragment in tab order. The pager adapter
     * works on the activity's fragment manager.
     */
    private void initContent() {
        tabFragments.add(CouponsFragment.newInstance("1"));
        tabFragments.add(CouponsFragment.newInstance("2"));
        tabFragments.add(CouponsFragment.newInstance("3"));
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mAdapter.setTabFragments(tabFragments);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from any request closes this screen and
        // reports RESULT_OK upward.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
        }
    }
}
