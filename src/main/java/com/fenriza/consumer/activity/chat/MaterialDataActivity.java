/*
 * Shows the material categories an order requires as swipeable tabs, one MaterialDataFragment page
 * each, and submits the uploaded image URLs to the server. On start it requests the required
 * materials, keeps only the selected ones, and builds tab titles and pages in the same order.
 * While uploading, the fragments write into this activity's public per-category URL lists and into
 * namesMap, so this activity holds that shared state. Confirming opens a dialog. uploadData then
 * checks that every tab has at least one URL, turns namesMap into a request list, posts it, and
 * returns a status summary to the caller through setResult.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialDataAdapter;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交审核 -- > 资料上传
 */
public class MaterialDataActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private MaterialDataAdapter mAdapter;
    /**
     * Tab titles, index-aligned with tabFragments. NavigatorAdapter reads titles by index, and
     * isData checks each title before anything is submitted.
     */
    private List<String> mDataList;
    private List<Fragment> tabFragments;
    /**
     * Sent as orderId in both requests and in the returned result. It stays empty unless it is
     * restored from saved state.
     */
    private String orderId = "";// 订单id

    /**
     * Keyed by material name plus the picker slot position (e.g. "房产3"). Each value is a
     * MaterialsTempBean holding the URL, sort, position and dictionary id. Fragments put entries
     * in as uploads succeed and uploadData reads them. A later upload at the same slot replaces
     * the earlier entry.
     */
    public Map<String, Object> namesMap = new TreeMap<>();// 使用TreeMap实现自动排序并存储各种照片url并拼接page与对应fragment页面pos匹配
    /**
     * Per-category URL lists filled by MaterialDataFragment after each upload. isData only checks
     * whether each list is non-empty; the request body is built from namesMap instead.
     */
    public List<String> shenFen = new ArrayList<>();// 身份证
    public List<String> zhengXin = new ArrayList<>();// 征信
    public List<String> hunYin = new ArrayList<>();// 婚姻
    public List<String> fangChan = new ArrayList<>();// 房产
    public List<String> huKou = new ArrayList<>();// 户口
    public List<String> yingYe = new ArrayList<>();// 营业执照
    public List<String> qiTa = new ArrayList<>();// 其他

    @Override
    protected int getContentViewId() {
        return R.layout.activity_material_data;
    }

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.title_view);
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When no state was saved, orderId keeps its empty default.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
        }
        mDataList = new ArrayList<>();
        tabFragments = new ArrayList<>();
        mAdapter = new MaterialDataAdapter(getSupportFragmentManager());

        // Tabs and pages exist only after this request succeeds; until then the pager has no
        // adapter.
        getDemandMaterialByOderAndType();
    }

    /**
     * 根据订单和类型查询所需材料
     */
    private void getDemandMaterialByOderAndType() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // type is sent as the fixed string "0".
        params.put("type", "0");

        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE, params,
                new HttpRequestCallBack(MaterialsBean.class, true) {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        List<MaterialsBean> beans = (List<MaterialsBean>) result;
                        // Titles and fragments are appended in the server's order and unselected
                        // items are skipped, so page i and title i always refer to the same
                        // material.
                        for (MaterialsBean bean : beans) {
                            if (bean.isSelected()) {//选中的才显示出来
                                mDataList.add(bean.getName());
                                tabFragments.add(MaterialDataFragment.newInstance(bean.getName(), bean.getSort(), bean.getId()));
                            }
                        }
                        mAdapter.setTabFragments(tabFragments);
                        mViewPager.setAdapter(mAdapter);
                        // Must come after mDataList is filled, because the navigator adapter reads
                        // its count and titles from that list.
                        initMagicIndicator();

                        dismissProgress();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        // On failure no tabs are built and the screen stays empty.
                        showToast(msg);
                        dismissProgress();
                    }
                });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new NavigatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        // Dividers go between titles only (SHOW_DIVIDER_MIDDLE), inset 15dp at top and bottom.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(activity, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Binding keeps the indicator in step with swipes; title clicks move the pager in the
        // other direction.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    protected void widgetListener() {
        titleView.setRightBtnTxt("确定", new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {

                // With nothing uploaded yet, the button does nothing: no dialog and no toast.
                if (namesMap.size() > 0) {

                    DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(activity);
                    dumpCustomDialog.setContent("材料真实性将决定您的初审结果，请确认上传材料的真实有效性")
                            .setLeftBtnHint("再看看")
                            .setRightBtnHint("确定无误")
                            .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                                @Override
                                public void onLeftClick() {
                                    dumpCustomDialog.dismiss();
                                }

                                @Override
                                public void onRightClick() {
                                    dumpCustomDialog.dismiss();

                                    // Only the right button submits; the left one just closes the
                                    // dialog.
                                    uploadData();
                                }
                            }).show();

                }
            }
        });
    }

    /**
     * 上传信息
     */
    private void uploadData() {

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // Every tab must have at least one uploaded image. The first missing one shows a toast
            // and aborts before any request is made.
            for (String name : mDataList) {
                if (!isData(name)) {
                    ToastUtil.showToast(activity, name + "图片没上传");
                    return;
                }
            }

            // Entries come out in TreeMap key order, i.e. the string order of name plus position.
            for (Map.Entry<String, Object> entry : namesMap.entrySet()) {

                MaterialsTempBean bean = (MaterialsTempBean) entry.getValue();
                String materialName;
                // The key's suffix is the decimal position, so one character is stripped for
                // positions 0–9 and two for 10 or more. For example, key "征信12" with position 12
                // gives "征信", and key "户口3" gives "户口".
                if (bean.getPosition() >= 10) {
                    materialName = entry.getKey().substring(0, entry.getKey().length() - 2);//截取字符串 减去pos、即键 去除pos加两位数并记录给后台的标记为其名称
                } else {
                    materialName = entry.getKey().substring(0, entry.getKey().length() - 1);//截取字符串 减去pos、即键 去除pos加一位数并记录给后台的标记为其名称
                }

                JSONObject json = new JSONObject();
                json.put("imgName", bean.getUrl());
                json.put("materialName", materialName);
                json.put("orderId", orderId);
                json.put("saleId", "0");//申请提交接口传0
                json.put("remark", ""); //申请提交接口传空
                json.put("sort", bean.getSort());//后台所需字段，根据名称找到sort
                json.put("sysDictId", bean.getId());//后台所需字段
                jsonArray.put(json);
            }

            jsonObject.put("materialImgReqList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress();

        // The JSON object is converted to a map because postJson takes its params as a map.
        HashMap<String, Object> params = OrgJsonUtil.jsonObject2Map(jsonObject);

        RequestUtil.getInstance().postJson(ConfigServer.SAVE_MATERIAL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e(" 上传数据成功 : " + msg);
                // 将当前状态回传至上一个页面
                Intent intent = new Intent();
                HashMap<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("name", "初审材料");
                params.put("currentSendStatusText", "已确认");
                params.put("currentStatus", "已确认");
                params.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                intent.putExtra("data", OrgJsonUtil.map2JsonStr(params));

                // finish() closes this screen, so the result must be set before it.
                setResult(RESULT_OK, intent);
                finish();
                dismissProgress();
            }

            @Override
            public void onFail(String errorCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 是否有数据上传
     * @param s 材料名称
     */
    private boolean isData(String s) {

        // Keywords are matched by substring in this order, the same order MaterialDataFragment
        // uses to choose a list, so a name lands in the same category in both places. Any
        // unmatched name is treated as 其他.
        if (s.contains("身份证")) {
            return shenFen.size() > 0;
        } else if (s.contains("征信")) {
            return zhengXin.size() > 0;
        } else if (s.contains("婚姻")) {
            return hunYin.size() > 0;
        } else if (s.contains("房产")) {
            return fangChan.size() > 0;
        } else if (s.contains("户口")) {
            return huKou.size() > 0;
        } else if (s.contains("营业")) {
            return yingYe.size() > 0;
        } else {
            return qiTa.size() > 0;
        }
    }

    /**
     * Supplies one colour-changing title per entry in mDataList and a fixed-width line indicator.
     */
    private class NavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(mDataList.get(index));
            simplePagerTitleView.setNormalColor(Color.parseColor("#979899"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#323333"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final, so each click handler keeps its own tab number.
                    mViewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws the line at the fixed 40dp width rather than the title's width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 40));
            indicator.setRoundRadius(UIUtil.dip2px(context, 5));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(Color.parseColor("#323233"));
            return indicator;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the one MaterialDataFragment.clearCache uses when it asks for storage
        // write permission.
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    // Each granted entry clears the picker's image cache; each denied one shows a
                    // toast.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //是否删除缓存
                        PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage());
                    } else {
                        showToast(getString(R.string.picture_jurisdiction));
                    }
                }
                break;
            default:
                break;
        }
    }

}
