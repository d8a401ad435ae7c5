/*
 * Shows the materials required for one order as a list of MaterialsItemView rows and uploads the
 * images gathered in them. initViewData builds rows for the selected MaterialsBean entries, while
 * initViewAlreadyData builds read-only rows from records already uploaded and hides the upload
 * button. Pressing the button passes a fast-click guard and a confirmation dialog, then uploadData
 * checks every row, merges each row's named images into one sorted map, turns them into JSON
 * records and posts them. On success the host Activity receives a summary and is finished.
 * setOrderId must be called before uploading because orderId goes into every record and into the
 * result.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.view.CustomRequestResultView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialsAuditView extends BaseViewGroup {

    private String orderId;
    private LinearLayout view_item_parent;
    private TextView materials_tip;
    private LinearLayout linear_btn;
    private Button btn_login;



    /**
     * Holds the remarks of the last bean named "其他" with non-empty remarks seen in initViewData;
     * it is sent with every image record and stays "" when none is found.
     */
    private String remark = "";


    public MaterialsAuditView(Context context) {
        super(context);
    }

    public MaterialsAuditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialsAuditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_materials_audit;
    }

    @Override
    public void findViews() {
        btn_login = findViewByIds(R.id.btn_login);
        linear_btn = findViewByIds(R.id.linear_btn);
        materials_tip = findViewByIds(R.id.materials_tip);
        view_item_parent = findViewByIds(R.id.view_item_parent);
        RelativeLayout view_item_root = findViewByIds(R.id.view_item_root);
        // Keeps the root at least a screen tall minus the status bar and 101dp; for example, a
        // 2000px screen with a 60px status bar and 101dp equal to 303px gives a minimum of 1637px.
        view_item_root.setMinimumHeight(ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(101.0F));
    }

    @Override
    public void widgetListener() {
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a repeat tap so two dialogs cannot open.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                showDialog();
            }
        };

        btn_login.setOnClickListener(onClickListener);

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void initViewData(ArrayList<MaterialsBean> arrayList) {
        // Only selected beans are kept, and one named "备注" is renamed to "其他" so the remarks check
        // below matches it.
        ArrayList<MaterialsBean> array = new ArrayList<>();
        for (MaterialsBean bean : arrayList) {
            if (bean.isSelected()) {
                if ("备注".equals(bean.getName())) {
                    bean.setName("其他");
                }
                array.add(bean);
            }
        }
        // With no selected beans the no-data view is shown and the upload button hidden.
        setNoData(array.size()<=0);
        btn_login.setVisibility(array.size() > 0 ? VISIBLE : GONE);
        for (MaterialsBean bean : array) {
            initMaterialsItemView(bean, view_item_parent);
            // Visibility is set again for every bean, so the last bean in the list decides whether
            // linear_btn shows, while the tip text and remark keep the last matching remarks.
            if ("其他".equals(bean.getName())&& !TextUtils.isEmpty(bean.getRemarks())) {
                remark = bean.getRemarks();
                materials_tip.setText(bean.getRemarks());
                linear_btn.setVisibility(VISIBLE);
            } else {
                linear_btn.setVisibility(GONE);
            }
        }
    }

    private void setNoData(boolean isNoData){
        // The result view is looked up by its tag inside viewParent, so that view must carry the
        // tag "CustomRequestResultView".
        CustomRequestResultView view_no_data = viewParent.findViewWithTag("CustomRequestResultView");
        if(isNoData){
            view_no_data.setVisibility(VISIBLE);
        }else {
            view_no_data.setVisibility(GONE);
        }
    }

    private void initMaterialsItemView(MaterialsBean bean, ViewGroup viewGroup) {
        MaterialsItemView itemView = new MaterialsItemView(context);
        // For a null bean the row is built but never added.
        if (bean != null) {
            itemView.initViewData(bean);
            viewGroup.addView((View) itemView);
        }
    }


    public void initViewAlreadyData(ArrayList<MaterialsAlreadyUploadBean> arrayList) {

        // Already-uploaded rows cannot be uploaded again, so the button is hidden; as in
        // initViewData, the last image record decides the tip's visibility.
        btn_login.setVisibility(GONE);
        for (MaterialsAlreadyUploadBean bean : arrayList) {

            initMaterialsAlreadyItemView(bean, view_item_parent);
            for(MaterialsAlreadyUploadBean.ImgListBean imgListBean:bean.getImgList()){
                if ("其他".equals(imgListBean.getMaterialName())&& !TextUtils.isEmpty(imgListBean.getRemark())) {
                    materials_tip.setText(imgListBean.getRemark());
                    linear_btn.setVisibility(VISIBLE);
                } else {
                    linear_btn.setVisibility(GONE);
                }
            }

        }


    }

    private void initMaterialsAlreadyItemView(MaterialsAlreadyUploadBean bean, ViewGroup viewGroup) {
        MaterialsItemView itemView = new MaterialsItemView(context);
        itemView.initViewAlreadyData(bean);
        viewGroup.addView((View) itemView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 9003 and 9004 are passed on, and each MaterialsItemView row receives
        // them; other codes and child types are ignored.
        if (requestCode == 9003
                || requestCode == 9004) {
            for (int i = 0; i < view_item_parent.getChildCount(); i++) {
                View view = view_item_parent.getChildAt(i);
                if (view instanceof MaterialsItemView) {
                    ((MaterialsItemView) view).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    private void showDialog() {
        // The cancel button only closes the dialog; the confirm button closes it and then starts
        // uploadData.
        DialogUtil.showMessageDg(this.context, "提示", "材料真实性将决定您的初审结果，请确认材料真实有效性才能上传哦~", "再看看", StringUtil.makeColorText("确定无误", "#DBC982"), new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which, Object object) {
                dialog.dismiss();
            }
        }, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int which, Object object) {
                dialog.dismiss();
                uploadData();
            }
        }, Gravity.START);

    }


    private void uploadData() {

        // Any row that fails its own check stops the upload before a request is sent.
        if (!checkData()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            Map<String, Object> map = getItemImages();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                MaterialsTempBean materialsTempBean = (MaterialsTempBean) entry.getValue();
                JSONObject jsonObjectChild = new JSONObject();
                jsonObjectChild.put("imgName", materialsTempBean.getUrl());
                // the key ends with the image position; strip it to get the material name
                if(materialsTempBean.getPosition()>=10){
                    // Two digits are stripped from positions 10 and up and one otherwise; for
                    // example, key "IdCard12" with position 12 gives "IdCard", and "IdCard3" with
                    // position 3 gives "IdCard".
                    jsonObjectChild.put("materialName", entry.getKey().substring(0, entry.getKey().length() - 2));
                }else{
                    jsonObjectChild.put("materialName", entry.getKey().substring(0, entry.getKey().length() - 1));
                }

                jsonObjectChild.put("orderId", orderId);
                jsonObjectChild.put("saleId", "0");
                jsonObjectChild.put("remark", remark);
                jsonObjectChild.put("sort", materialsTempBean.getSort());
                jsonObjectChild.put("sysDictId", "0");
                jsonArray.put(jsonObjectChild);

            }
            jsonObject.put("materialImgReqList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        // postJson takes a map, so the JSON object is converted to one before sending.
        HashMap<String, Object> params = OrgJsonUtil.jsonObject2Map(jsonObject);
        RequestUtil.getInstance().postJson(ConfigServer.SAVE_MATERIAL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                try {
                    // The summary is passed back as a JSON string under "data"; context must be an
                    // Activity, and any exception here, a failed cast included, is caught and
                    // printed without finishing.
                    Intent intent = new Intent();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("name", "初审材料");
                    jsonObject.put("content", "已填写");
                    jsonObject.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                    intent.putExtra("data", jsonObject.toString());
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                // On failure the server message is shown as a toast and the view stays open for
                // another try.
                showToast(failMsg);
            }
        });
    }

    private boolean checkData() {

        // Children that are not MaterialsItemView are skipped, and the first row that fails ends
        // the loop.
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MaterialsItemView) {
                boolean isFlag = ((MaterialsItemView) view).checkData();
                if (!isFlag) {
                    return false;
                }
            }
        }

        return true;
    }

    public Map<String, Object> getItemImages() {
        // Keys from later rows overwrite equal keys from earlier ones, and a TreeMap iterates in
        // string order, so "A10" comes before "A2".
        Map<String, Object> map = new TreeMap<>();
        for (int i = 0; i < view_item_parent.getChildCount(); i++) {
            View view = view_item_parent.getChildAt(i);
            if (view instanceof MaterialsItemView) {
                map.putAll(((MaterialsItemView) view).getNames());
            }
        }
        return map;
    }
}
