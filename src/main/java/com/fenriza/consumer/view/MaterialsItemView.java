/*
 * Lets the user collect photos for one named material. A grid shows the uploaded images followed
 * by an "add" placeholder, and a count label shows the number of photos against a limit chosen
 * from the name. A tap opens the photo picker, and onActivityResult receives the picked file,
 * compresses it and uploads it. The upload callback then inserts or replaces the image and records
 * its url, sort value and position in namesMap. tempBean, pos, key, isAdd and isGetPhoto carry the
 * state of one tap across the picker and the upload, while initViewAlreadyData instead shows
 * existing uploads with no placeholder.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialsItemImgAdapter;
import com.fenriza.consumer.bean.ImageBean;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MaterialsItemView extends BaseViewGroup {
    private TextView txt_item_title;
    private TextView txt_item_count;
    private GridView grid_view_type;
    private MaterialsItemImgAdapter mAdapter;
    /**
     * Grid contents; in editable mode the last element is the shared imageBeanAdd placeholder.
     */
    private ArrayList<ImageBean> arrayList;
    private MaterialsBean bean;
    private ImageBean imageBeanAdd;
    /**
     * Grid position of the last tap; an upload that replaces a photo swaps out the element at this
     * index.
     */
    private int pos;
    private boolean isAdd;
    /**
     * Uploaded photo records keyed by name plus grid position and kept in key order by the
     * TreeMap; getNames hands this map out.
     */
    private Map<String, Object> namesMap = new TreeMap<String, Object>();
    /**
     * Sort value for each material name, written by initViewData and read when an upload succeeds.
     */
    private Map<String, Object> sortMap = new TreeMap<String, Object>();
    /**
     * Set to bean on a tap and cleared when the upload ends; onActivityResult acts only while it
     * matches bean.
     */
    private MaterialsBean tempBean;
    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    private String key = "";
    /**
     * Cleared while a picked photo is being handled and set again when the upload succeeds or
     * fails, so a second result that arrives in between is ignored.
     */
    private boolean isGetPhoto = true;

    public MaterialsItemView(Context context) {
        super(context);
    }

    public MaterialsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setContentView(View viewParent) {
        // The inflated layout fills the width and wraps its height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(viewParent, params);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_matching_item;
    }

    @Override
    protected void findViews() {
        txt_item_title = findViewByIds(R.id.txt_item_title);
        txt_item_count = findViewByIds(R.id.txt_item_count);
        grid_view_type = findViewByIds(R.id.grid_view_type);
        txt_item_count.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init(Bundle bundle) {
        // One placeholder instance is reused, so checkData can find it with contains.
        imageBeanAdd = new ImageBean("add");
        // The picker dialog needs an Activity, so this view must be created with an Activity
        // context.
        selectPhotoDialogUtil = new SelectPhotoDialogUtil((Activity) context);
        arrayList = new ArrayList<>();
        mAdapter = new MaterialsItemImgAdapter(context, arrayList);
        grid_view_type.setAdapter(mAdapter);
    }

    @Override
    protected void widgetListener() {
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (bean == null) {
                    return;
                }
                // Limits by name: "征信" or "其他" allow 20 photos, "身份证" 2, and any other name 5. The
                // checks use the isAdd value of this tap, and size includes the
                // placeholder.
                isAdd = "add".equals(arrayList.get(i).getUrl());
                if (bean.getName().contains("征信") ||
                        bean.getName().contains("其他")) {
                    if (arrayList.size() > 20 && isAdd) {
                        showToast("已达照片上传上限~");
                        return;
                    }
                } else if (bean.getName().contains("身份证")) {
                    if (arrayList.size() > 2 && isAdd) {
                        showToast("已达照片上传上限~");
                        return;
                    }
                } else {
                    if (arrayList.size() > 5 && isAdd) {
                        showToast("已达照片上传上限~");
                        return;
                    }
                }

                // Example: with [photo, add], tapping the placeholder at 1 sets pos 1 and key name
                // + "1". After the upload the new photo sits at 1, so the next add uses name +
                // "2". Picking a replacement for an existing photo reuses its key and overwrites
                // its entry.
                tempBean = bean;
                pos = i;
                key = bean.getName() + i;
                isGetPhoto = true;
                selectPhotoDialogUtil.selectPhoto();
            }
        });
    }

    public void initViewData(MaterialsBean bean) {
        this.bean = bean;

        // Resets the grid to just the placeholder and the count to zero; entries already in
        // namesMap stay.
        arrayList.clear();
        sortMap.put(bean.getName(),bean.getSort());
        txt_item_title.setText(bean.getName());
        arrayList.add(imageBeanAdd);
        mAdapter.notifyDataSetChanged();

        if (bean.getName().contains("身份证")) {
            txt_item_count.setText("0/2");
        } else if (bean.getName().contains("征信")||
                bean.getName().contains("其他")) {
            txt_item_count.setText("0/20");
        } else {
            txt_item_count.setText("0/5");
        }
    }

    /**
     * Shows photos that were already uploaded and adds no "add" placeholder, so checkData counts
     * these entries directly; for example, one image returns true.
     */
    public void initViewAlreadyData(MaterialsAlreadyUploadBean beans) {
        arrayList.clear();

        txt_item_title.setText(beans.getName());
        int count = beans.getImgList() != null ? beans.getImgList().size() : 0;
        if (beans.getName().contains("身份证")) {
            txt_item_count.setText(count + "/2");
        } else if (beans.getName().contains("征信")||
                beans.getName().contains("其他")) {
            txt_item_count.setText(count + "/20");
        } else {
            txt_item_count.setText(count + "/5");
        }

        if (beans.getImgList() != null) {
            for (MaterialsAlreadyUploadBean.ImgListBean imgListBean : beans.getImgList()) {
                arrayList.add(new ImageBean(imgListBean.getImgName()));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports whether at least one photo is present, and prompts with the item title when there is
     * none.
     */
    public boolean checkData() {
        // The "add" placeholder, when present, is not a photo, so it is left out of the count.
        if (arrayList.size() > (arrayList.contains(imageBeanAdd) ? 1 : 0)) {
            return true;
        } else {
            showToast("请添加" + txt_item_title.getText() + "照片");
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two picker request codes with RESULT_OK are handled. A tap on this view sets
        // tempBean to bean, which ties the result to that tap, and isGetPhoto drops a repeat
        // delivery until the upload finishes.
        if ((requestCode == 9003 || requestCode == 9004)
                && resultCode == Activity.RESULT_OK && isGetPhoto && tempBean == bean) {
            isGetPhoto = false;
            // The picker util turns the returned intent into a local file path.
            String filePath = selectPhotoDialogUtil.onActivityResult(requestCode, data);

            // A path equal to the local path of an image already in the grid is rejected;
            // isGetPhoto then stays false until the next tap sets it again.
            for(int i = 0;i < arrayList.size();i++) {
                if(filePath.equals(arrayList.get(i).getLocalUrl())){
                    showToast("该图片已存在");
                    return;
                }
            }
            // The compressed file is what gets uploaded, while the picked path is stored as the
            // local url for later duplicate checks.
            String compress = ImgCompressUtil.compressImg(context, filePath);
            fileUpload(compress);
        }
    }

    /***
     * 文件上传
     * */
    private void fileUpload(final String headImgUrl) {
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        // The file is sent under the form field "file" with no other parameters.
        files.put("file", new File(headImgUrl));
        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, params, files, null,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        // The result is read as a JSON string, and its "url" field is taken as the
                        // address of the uploaded image.
                        String url = OrgJsonUtil.optString((String) result, "url");
                        tempBean = null;
                        isGetPhoto = true;
                        // With isAdd the new image goes just before the last element, so [p0, add]
                        // becomes [p0, p1, add]; otherwise the photo at pos is replaced in place.
                        if (isAdd) {
                            arrayList.add(arrayList.size() - 1, new ImageBean(url, headImgUrl));
                        } else {
                            arrayList.remove(pos);
                            arrayList.add(pos, new ImageBean(url, headImgUrl));
                        }
                        // The count subtracts one for the placeholder; after the example insert
                        // above it shows 2/5 for an item whose limit is five.
                        if (bean.getName().contains("身份证")) {
                            txt_item_count.setText((arrayList.size() - 1) + "/2");
                        } else if (bean.getName().contains("征信")||
                                bean.getName().contains("其他")) {
                            txt_item_count.setText((arrayList.size() - 1) + "/20");
                        } else {
                            txt_item_count.setText((arrayList.size() - 1) + "/5");
                        }
                        mAdapter.notifyDataSetChanged();

                        Object sort = sortMap.get(bean.getName());
                        // The stored sort is cast to int, so initViewData must have recorded a
                        // value for this name before the upload.
                        namesMap.put(key, new MaterialsTempBean(url, (int) (sort), pos));
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // Clearing tempBean and restoring isGetPhoto lets the next tap start a new
                        // pick.
                        tempBean = null;
                        isGetPhoto = true;
                        showToast(msg);
                    }
                });
    }

    /**
     * Returns the live map, so later uploads appear in it and any changes a caller makes affect
     * this view.
     */
    public Map<String, Object> getNames() {
        return namesMap;
    }
}
