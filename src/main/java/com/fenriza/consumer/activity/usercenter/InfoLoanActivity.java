/*
 * Hosts a four-page pager of loan-info fragments (start, first, second, third) with two tab bars,
 * showing one or the other based on whether type or state is "3". Each fragment writes its page's
 * JSON into the string fields here; the first fragment nests its data inside startData. Selecting
 * a page posts a delayed message whose handler updates the title, saves the page before it and
 * recalculates which tabs count as complete. Tab taps go through initTabListener, which moves
 * forward only through the fragment that saves or validates the page being left. Fragments read
 * type directly from the public fields.
 */
package com.fenriza.consumer.activity.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ContentPagerAdapter;
import com.fenriza.consumer.widget.CustomPicTabLayout;
import com.fenriza.consumer.widget.CustomTabLayout;
import com.fenriza.consumer.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 贷款信息完善
 */

public class InfoLoanActivity extends BaseActivity {

    private ImageView mBackIv;
    private CustomTabLayout mTabLayout;
    private CustomPicTabLayout mPicTabLayout;
    private TextView txt_title;

    private CustomViewPager viewPager;

    /**
     * Indexes match the pager positions 0–3; the handler uses the page index to pick the title.
     */
    private static final String[] CHANNELS = new String[]{"贷款信息", "基本信息", "资产信息", "征信信息"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private InfoStartFragment startFragment;
    private InfoFirstFragment firstFragment;
    private InfoSecondFragment secondFragment;
    private InfoThirdFragment thirdFragment;

    /**
     * Public so the fragments can read them; type defaults to "0".
     */
    public String eaUserName;
    public String realName;
    public String salesId;
    public String orderId;
    public String lastOrderId;
    public String type = "0";
    public String state;

    /**
     * Per-page JSON strings written by the fragments through the setters; null until a page saves.
     */
    private String startData;
    private String firstData;
    private String secondData;
    private String thirdData;

    /**
     * Indexes of the tabs shown as complete; each add is guarded by contains, so no index appears
     * twice.
     */
    private List<Integer> mSelectItem = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_loan;
    }

    @Override
    public void findViews() {
        mBackIv = findViewById(R.id.img_left);
        mTabLayout = findViewById(R.id.mTabLayout);
        mPicTabLayout = findViewById(R.id.mPicTabLayout);
        txt_title = findViewById(R.id.txt_title);
        viewPager = findViewByIds(R.id.viewpager);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Fields are restored only from saved state; on a first launch they keep their declared
        // values (type "0", the rest null).
        if (savedInstanceState != null) {
            eaUserName = savedInstanceState.getString("extraUserId", "");
            realName = savedInstanceState.getString("realName", "");
            salesId = savedInstanceState.getString("salesId", "");
            orderId = savedInstanceState.getString("orderId", "");
            lastOrderId = savedInstanceState.getString("lastOrderId", "");
            type = savedInstanceState.getString("type", "0");
            state = savedInstanceState.getString("state", "0");
        }
        LogUtil.e("PPS  infoActivity  贷款信息填写  " + type);
        txt_title.setText("贷款信息");
        // setScanScroll receives true only when type is "0" or state is "3".
        viewPager.setScanScroll("0".equals(type) || "3".equals(state));
        // This condition is repeated in initMagicIndicator so that the visible tab bar is the one
        // attached to the pager.
        if ("3".equals(type) || "3".equals(state)) {
            mTabLayout.setVisibility(View.VISIBLE);
            mPicTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mPicTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List order fixes the page indexes: start 0, first 1, second 2, third 3.
     */
    private void initFragment() {
        // 初始化Fragment
        startFragment = InfoStartFragment.newInstance();
        firstFragment = InfoFirstFragment.newInstance();
        secondFragment = InfoSecondFragment.newInstance();
        thirdFragment = InfoThirdFragment.newInstance();
        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(startFragment);
        tabFragments.add(firstFragment);
        tabFragments.add(secondFragment);
        tabFragments.add(thirdFragment);

        //给ViewPager设置适配器
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mAdapter.setTabFragments(tabFragments);
        viewPager.setAdapter(mAdapter);
    }


    private void initMagicIndicator() {
        mPicTabLayout.setTags(mDataList);

        mTabLayout.setTitles(mDataList);
        mTabLayout.setTextSize(getResources().getDimension(R.dimen.font_size_middle));//设置字体大小
        mTabLayout.setDefaultColor(Color.parseColor("#666666"));
        mTabLayout.setSelectColor(Color.parseColor("#FF7226"));
        mTabLayout.setHasSetColor(Color.parseColor("#666666"));
        mTabLayout.setLineLength(getResources().getDimension(R.dimen.distance_30));//下面线长度

        // Only the tab bar chosen here receives page and click callbacks; both routes go through
        // initTabListener.
        if ("3".equals(type) || "3".equals(state)) {
            mTabLayout.attachViewpager(viewPager);
            mTabLayout.setOnTabLayoutClickListener((position) -> {
                LogUtil.e("viewpager 移动 回调的数据 " + position);
                initTabListener(position);
            });
        } else {
            mPicTabLayout.attachViewpager(viewPager);
            mPicTabLayout.setOnTabLayoutClickListener((position) -> {
                initTabListener(position);
            });
        }
    }

    /**
     * The no-argument Handler uses the looper of the thread that constructs the activity. msg.what
     * is the newly selected page index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            txt_title.setText(CHANNELS[msg.what]);
            // Arriving at page n (1 to 3) marks n−1 complete and saves fragment n−1 with
            // currentItem 0. For example, reaching page 2 marks 1 and has the first fragment save,
            // and its move to page 2 lands on the current page.
            switch (msg.what) {
                case 1:
                    if (!mSelectItem.contains(0)) {
                        mSelectItem.add(0);
                    }
                    startFragment.isFlag = false;
                    startFragment.addUserInfoByDict(0, false);
                    break;
                case 2:
                    if (!mSelectItem.contains(1)) {
                        mSelectItem.add(1);
                    }
                    firstFragment.isFlag = false;
                    firstFragment.addUserInfoByDict(0, false);
                    break;
                case 3:
                    if (!mSelectItem.contains(2)) {
                        mSelectItem.add(2);
                    }
                    secondFragment.isFlag = false;
                    secondFragment.addUserInfoByDict(0, false);
                    break;
            }

            // viewpager 创建时 如果有值 默认走一遍选中的数据 ---- 可忽略
            if (!TextUtils.isEmpty(startData) && !mSelectItem.contains(1)) {
                if (firstFragment.checkData()) {
                    mSelectItem.add(1);
                }
            }
            if (!TextUtils.isEmpty(firstData) && !mSelectItem.contains(2)) {
                if (secondFragment.checkData()) {
                    mSelectItem.add(2);
                }
            }
            // Unlike the two checks above, this one runs the third page's validation whenever
            // secondData exists, even if index 3 is already marked.
            if (!TextUtils.isEmpty(secondData)) {
                boolean needAdd = thirdFragment.checkData();
                if (!mSelectItem.contains(3) && needAdd) {
                    mSelectItem.add(3);
                }
            }
            // Only mTabLayout receives the completion list; mPicTabLayout is not updated here.
            mTabLayout.setSelectList(mSelectItem);
        }
    };

    /**
     * position is the tapped tab. Tab 0 always goes back, tab 1 requires the start page to
     * validate, and tabs 2 and 3 save through the page being left. When jumping from further away,
     * they act only if the preceding page's data already exists.
     */
    private void initTabListener(int position) {
        switch (position) {
            case 0:
                setCurrentItem(0);
                break;
            case 1:
                boolean checkData = startFragment.checkData(false);
                if (checkData) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case 2:
                if (getCurrentItem() == 1) {
                    firstFragment.addUserInfoByDict(0, false);
                } else {
                    if (!TextUtils.isEmpty(firstData)) {
                        firstFragment.addUserInfoByDict(0, false);
                    }
                }
                break;
            case 3:
                if (getCurrentItem() == 2) {
                    secondFragment.addUserInfoByDict(0, false);
                } else {
                    if (!TextUtils.isEmpty(secondData)) {
                        // Before the second page saves, the start and first pages are saved with
                        // currentItem 1, which in the first fragment saves without navigating.
                        startFragment.addUserInfoByDict(1, false);
                        firstFragment.addUserInfoByDict(1, false);

                        secondFragment.addUserInfoByDict(0, false);
                    }
                }
                break;
            default:
                // Only positions 0–3 exist, matching the four tabs.
                throw new IllegalStateException("Unexpected value: " + position);
        }
    }

    public String getFirstData() {
        return firstData;
    }

    public void setFirstData(String firstData) {
        this.firstData = firstData;
    }

    public String getSecondData() {
        return secondData;
    }

    public void setSecondData(String secondData) {
        this.secondData = secondData;
    }

    public String getThirdData() {
        return thirdData;
    }

    public void setThirdData(String thirdData) {
        this.thirdData = thirdData;
    }

    public String getStartData() {
        return startData;
    }

    public void setStartData(String startData) {
        this.startData = startData;
    }

    /**
     * Thin wrappers so the fragments can drive and query the pager.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void widgetListener() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay open over the
                // previous screen.
                KeyboardUtil.hideKeyBord(viewParent);
                finish();
            }
        });
        // tab区域 onclick 方法随选中状态改变而变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Each selection posts its page index after 800 ms; messages are not merged, so
                // quick swipes queue several, and each is handled in turn.
                handler.sendEmptyMessageDelayed(i, 800);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The pages and adapter are created after the page listener is registered, and the tab
        // bars are attached to the pager afterwards.
        initFragment();
        initMagicIndicator();
    }
}
