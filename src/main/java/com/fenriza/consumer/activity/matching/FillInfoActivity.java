/*
 * Runs a four-step loan application form. A ViewPager holds four fragments in the same order as
 * the CHANNELS tab titles, and a CustomPicTabLayout bound to the pager handles tab clicks. Each
 * step's saved data is kept through the startData, firstData, secondData and thirdData setters.
 * Tab clicks combine those values with the fragments' checkData and addUserInfoByDict methods to
 * decide what happens next. When a page is selected, its index is posted to a Handler that marks
 * earlier steps as done in mSelectItem and has the previous fragment submit. The back button asks
 * before leaving when the first step reports unsaved input.
 */
package com.fenriza.consumer.activity.matching;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ContentPagerAdapter;
import com.fenriza.consumer.widget.ChooseManagerDialog;
import com.fenriza.consumer.widget.CustomPicTabLayout;
import com.fenriza.consumer.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FillInfoActivity extends BaseActivity {

    /**
     * Tab titles. Indexes 0 to 3 are the same positions used by the pager, the handler's message
     * codes and both tab click switches.
     */
    private static final String[] CHANNELS = new String[]{"贷款信息", "基本信息", "资产信息", "征信信息"};
    private TitleView title_view;
    private CustomViewPager viewPager;
    private CustomPicTabLayout mTabLayout;

    private List<String> mDataList = Arrays.asList(CHANNELS);
    private CommonNavigatorAdapter tabAdapter;
    private FillInfoStartFragment startFragment;
    private FillInfoFirstFragment firstFragment;
    private FillInfoSecondFragment secondFragment;
    private FillInfoThirdFragment thirdFragment;
    public String orderId = "";
    public String salesId = "";
    public String type = "0";
    /**
     * Passed to FillInfoThirdFragment.newInstance; it is 1 unless the bundle holds "startLaunch".
     */
    private int mStartLaunch = 1;

    /**
     * Step data stored through the setters below. A non-empty value is how the tab and handler
     * logic tells that a step was already filled.
     */
    private String startData;
    private String firstData;
    private String secondData;
    private String thirdData;
    /**
     * Indexes of steps counted as done. Every add checks contains first, so an index appears at
     * most once.
     */
    private List<Integer> mSelectItem = new ArrayList<>();

    /**
     * Message what is the page index from onPageSelected. Arriving on page n (1 to 3) marks step
     * n-1 done, clears that fragment's isFlag and calls its addUserInfoByDict(0, false); page 0
     * matches no case. For example, selecting page 2 adds 1 to mSelectItem and makes firstFragment
     * submit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

            // After the switch, later steps are also marked done when the step before holds data
            // and their own checkData passes. For example, a non-empty startData plus
            // firstFragment.checkData() returning true adds 1.
            if (!TextUtils.isEmpty(startData) && !mSelectItem.contains(1) && firstFragment.checkData()) {
                mSelectItem.add(1);
            }
            if (!TextUtils.isEmpty(firstData) && !mSelectItem.contains(2) && secondFragment.checkData()) {
                mSelectItem.add(2);
            }
            if (!TextUtils.isEmpty(secondData)) {
                boolean checkData = thirdFragment.checkData();
                if (!mSelectItem.contains(3) && checkData) {
                    mSelectItem.add(3);
                }
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_fill_info;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        viewPager = findViewByIds(R.id.viewpager);
        mTabLayout = findViewById(R.id.mTabLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        LogUtil.e("PPS  FillInfoActivity  贷款信息填写");
        // Values come from the bundle passed to init; without one the field defaults stay.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
            salesId = savedInstanceState.getString("salesId", "");
            type = savedInstanceState.getString("type", "0");
            mStartLaunch = savedInstanceState.getInt("startLaunch", 1);
        }
        // Fragments must exist before initMagicIndicator, because its tab listener calls into
        // them.
        initFragment();
        initMagicIndicator();
    }

    private void initFragment() {
        startFragment = FillInfoStartFragment.newInstance();
        firstFragment = FillInfoFirstFragment.newInstance();
        secondFragment = FillInfoSecondFragment.newInstance();
        thirdFragment = FillInfoThirdFragment.newInstance(mStartLaunch);

        // List order places each fragment at the pager index of its tab title.
        List<Fragment> tabFragments = new ArrayList<>();
        tabFragments.add(startFragment);
        tabFragments.add(firstFragment);
        tabFragments.add(secondFragment);
        tabFragments.add(thirdFragment);
        ContentPagerAdapter mAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mAdapter.setTabFragments(tabFragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setScanScroll(true);

    }

    private void initMagicIndicator() {
        mTabLayout.setTags(mDataList);
        mTabLayout.attachViewpager(viewPager);
        // Only tabs 0 and 1 move the pager here. Tab 1 opens only if
        // startFragment.checkData(false) passes.
        mTabLayout.setOnTabLayoutClickListener(new CustomPicTabLayout.IPicTabLayoutListener() {
            @Override
            public void onTabItemClickListener(int position) {
                LogUtil.e("viewpager 移动 回调的数据 " + position);
                switch (position) {
                    case 0:
                        setCurrentItem(0);
                        break;
                    case 1:
                        if (startFragment.checkData(false)) {
                            viewPager.setCurrentItem(1);
                        }
                        break;
                    case 2:
                        // For tab 2 the first-step fragment submits when the user is on page 1.
                        // From any other page it submits only once firstData is set. No page
                        // change is made here.
                        if (getCurrentItem() == 1) {
                            firstFragment.addUserInfoByDict(0, false);
                        } else {
                            if (!TextUtils.isEmpty(firstData)) {
                                firstFragment.addUserInfoByDict(0, false);
                            }
                        }
                        break;
                    case 3:
                        // Tab 3 from page 2 makes secondFragment submit. From another page, once
                        // secondData is set, the three earlier fragments run addUserInfoByDict:
                        // the first two with 1 and secondFragment with 0.
                        if (getCurrentItem() == 2) {
                            secondFragment.addUserInfoByDict(0, false);
                        } else {
                            if (!TextUtils.isEmpty(secondData)) {
                                startFragment.addUserInfoByDict(1, false);
                                firstFragment.addUserInfoByDict(1, false);
                                secondFragment.addUserInfoByDict(0, false);
                            }
                        }
                        break;
                    default:
                        // Positions outside 0 to 3 throw, since the layout was given four tags.
                        throw new IllegalStateException("Unexpected value: " + position);
                }
            }
        });
    }

    /**
     * Builds a MagicIndicator navigator adapter over the same four titles. Bold text shifts from
     * grey to gold on selection. Its click handlers mirror the tab layout listener, but first set
     * isFlag true on the first three fragments and pass true instead of false to
     * addUserInfoByDict.
     */
    private CommonNavigatorAdapter getTabAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list gives zero tabs instead of an exception.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                //字体加粗以及颜色设置
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#979799"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#D4BF7A"));
                simplePagerTitleView.setOnClickListener(view -> {
                    switch (index) {
                        case 0:
                            setCurrentItem(index);
                            break;
                        case 1:
                            startFragment.isFlag = true;
                            firstFragment.isFlag = true;
                            secondFragment.isFlag = true;
                            startFragment.addUserInfoByDict(0, true);
                            break;
                        case 2:
                            startFragment.isFlag = true;
                            firstFragment.isFlag = true;
                            secondFragment.isFlag = true;
                            if (getCurrentItem() == 1) {
                                firstFragment.addUserInfoByDict(0, true);
                            } else {
                                if (!TextUtils.isEmpty(firstData)) {
                                    firstFragment.addUserInfoByDict(0, true);
                                }
                            }
                            break;
                        case 3:
                            startFragment.isFlag = true;
                            firstFragment.isFlag = true;
                            secondFragment.isFlag = true;
                            if (getCurrentItem() == 2) {
                                secondFragment.addUserInfoByDict(0, true);
                            } else {
                                if (!TextUtils.isEmpty(secondData)) {
                                    startFragment.addUserInfoByDict(1, true);
                                    firstFragment.addUserInfoByDict(1, true);
                                    secondFragment.addUserInfoByDict(0, true);
                                }
                            }
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed 40dp width set below rather than the
                // title's width; it is 4dp high with a 3dp corner radius.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#D4BF7A"));
                return indicator;
            }
        };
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
     * Current pager index. The tab handlers use it to choose between submitting the step just
     * shown and checking that step's saved data.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any fragment reference is missing, the activity closes without asking.
                // Otherwise, when hasSetData() on the first step returns false, a dialog asks
                // whether to continue. Its left button dismisses the dialog and closes the
                // activity; the right button only dismisses it and stays on the form.
                if (startFragment == null || firstFragment == null || secondFragment == null || thirdFragment == null) {
                    finish();
                } else {
                    LogUtil.e("startFragment：  " + startFragment.hasSetData());
                    if (!startFragment.hasSetData()) {
                        DumpCustomDialog dialog = new DumpCustomDialog(activity);
                        dialog.setContent("您上次的内容还没有填写完，是否继续填写？").setLeftBtnHint("不,谢谢")
                                .setRightBtnHint("继续填写")
                                .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                                    @Override
                                    public void onLeftClick() {
                                        dialog.dismiss();
                                        finish();
                                    }

                                    @Override
                                    public void onRightClick() {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index becomes the message code that the handler maps to a step.
                handler.sendEmptyMessageAtTime(position, 800);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows a ChooseManagerDialog whose three buttons each only dismiss it.
     */
    private void initDialog() {
        ChooseManagerDialog dialog = new ChooseManagerDialog(activity);
        dialog.setOnClickBottomListener(new ChooseManagerDialog.OnClickBottomListener() {
            @Override
            public void onSelectClick() {
                dialog.dismiss();
            }

            @Override
            public void onUpdateClick() {
                dialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        }).show();
    }

}
