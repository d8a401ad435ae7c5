/*
 * One tab page where the user picks or shoots images for a single material category and uploads
 * each one at once. Its name, sort and titleId are passed through newInstance arguments. The name
 * decides both the selection limit and which of the host MaterialDataActivity's URL lists an
 * upload goes into. Tapping an add slot records its position and opens a bottom popup offering
 * camera or album. The picker result is checked for duplicates and uploaded; on success it is
 * written into the activity's list and namesMap and appended to the adapter. Tapping an existing
 * image opens the picker's full-screen preview.
 */
package com.fenriza.consumer.activity.chat;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialDataFragmentAdapter;
import com.fenriza.consumer.bean.MaterialsTempBean;
import com.fenriza.consumer.utils.cache.GlideCacheEngine;
import com.fenriza.consumer.utils.cache.GlideEngine;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 手机选择图片
 */
public class MaterialDataFragment extends BaseFragment {

    private static final String TAG = MaterialDataFragment.class.getSimpleName();
    /**
     * Host activity whose public lists and namesMap this page writes into; the cast in init
     * requires this fragment to be hosted there.
     */
    private MaterialDataActivity mActivity;
    private RecyclerView recyclerView;
    /**
     * Set from the category name in init and passed to both the adapter and the album picker.
     */
    private int maxSelectNum = 0;
    private PopupWindow pop;

    private MaterialDataFragmentAdapter mAdapter;
    private String name;
    private int sort;
    private String titleId;
    /**
     * Slot position of the last tapped add button. fileUpload uses it in the namesMap key, so it
     * must be set before a picker opens.
     */
    private int pos;
    private String key = "";

    /**
     * The arguments carry the material name, sort value and dictionary id that each upload is
     * tagged with.
     */
    public static MaterialDataFragment newInstance(String name, int sort, String titleId) {
        MaterialDataFragment materialDataFragment = new MaterialDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("sort", sort);
        bundle.putString("titleId", titleId);
        materialDataFragment.setArguments(bundle);
        return materialDataFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_material_data;
    }

    @Override
    protected void findViews() {
        recyclerView = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // name is used by the contains checks below, so it must be non-null here.
        mActivity = (MaterialDataActivity) activity;
        name = savedInstanceState.getString("name");
        sort = savedInstanceState.getInt("sort");
        titleId = savedInstanceState.getString("titleId");
        // Runs before the list is built. It may trigger the permission request that
        // MaterialDataActivity answers under request code 1.
        clearCache();
        mAdapter = new MaterialDataFragmentAdapter(activity, onAddPicClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);

        // Limits are 2 for 身份证, 20 for 征信 or 其他, and 5 for all others. The checks are substring
        // matches applied in this order.
        if (name.contains("身份证")) {
            maxSelectNum = 2;// 身份证最大上传数
        } else if(name.contains("征信") || name.contains("其他")) {
            maxSelectNum = 20;// 征信和其他最大上传数
        } else {
            maxSelectNum = 5;// 默认剩下的最大上传数
        }
        mAdapter.setSelectMax(maxSelectNum);
    }

    @Override
    protected void widgetListener() {
        // 单项点击
        mAdapter.setOnItemClickListener((position, v) -> {
            List<LocalMedia> data = mAdapter.getData();
            // The preview opens at the tapped position, and only when images exist.
            if (data.size() > 0) {
                PictureSelector.create(activity).setPictureStyle(new PictureParameterStyle()).isNotPreviewDownload(true).imageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, data);
            }
        });
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        if (getContext() != null) {
            // With permission granted, the whole picker cache is deleted now. Otherwise permission
            // is requested, and the activity clears the image cache if it is granted.
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //是否删除缓存
                PictureFileUtils.deleteAllCacheDirFile(activity);
            } else {
                PermissionChecker.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * 点击添加图片监听
     */
    private MaterialDataFragmentAdapter.onAddPicClickListener onAddPicClickListener = new MaterialDataFragmentAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int p) {
            // The position is saved first so the callback after the picker can use it.
            pos = p;
            showPop();
        }
    };

    /**
     *  选择图片弹窗
     */
    private void showPop() {

        final View bottomView = View.inflate(activity, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is shown. The dismiss listener
        // restores full opacity, including when the popup is dismissed by an outside touch.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        pop.setOnDismissListener(() -> {
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        });

        //popupWindow出现动画
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = view -> {

            switch (view.getId()) {
                case R.id.tv_camera:// 拍照
                    PictureSelector.create(activity)
                            .openCamera(PictureMimeType.ofImage())
                            .forResult(new MyResultCallback());
                    break;
                case R.id.tv_album:// 相册

                    album();

                    break;
            }
            // Runs for every button, so cancel simply closes the popup.
            closePopupWindow();
        };

        mAlbum.setOnClickListener(onClickListener);
        mCamera.setOnClickListener(onClickListener);
        mCancel.setOnClickListener(onClickListener);
    }

    /**
     * 点击相册执行的操作
     */
    private void album() {

        // Single selection returns right away, and selectionData passes the images already shown
        // to the picker.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)
                .isWithVideoImage(true)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .isReturnEmpty(false)//未选择数据时点击按钮是否可以返回
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 横屏 or 竖屏 - ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isCamera(true)// 显示有无相机入口
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .compressQuality(80)// 图片压缩后输出质量
                .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                .selectionData(mAdapter.getData())// 是否传入已选图片
                .isPreviewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new MyResultCallback());
    }

    /**
     * 选择回调接口
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {

            boolean isSelected = false;
            List<LocalMedia> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                // Only the first returned item is compared by path against the images already
                // shown. A match shows a toast and nothing is uploaded.
                if (result.get(0).getPath().equals(data.get(i).getPath())) {
                    isSelected = true;
                    break;
                }
            }

            if (isSelected) {
                showToast("该图片已存在");
            } else {
                fileUpload(result);
            }
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    /**
     * 照片上传
     * @param mediaList 选中的图片
     */
    private void fileUpload(List<LocalMedia> mediaList) {
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        // Only the first item's real file path is sent, under the form field "file".
        files.put("file", new File(mediaList.get(0).getRealPath()));

        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, params, files, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The upload response is a JSON string whose "url" field holds the stored image
                // address.
                String url = OrgJsonUtil.optString((String) result, "url");

                // Uses the same keyword order as MaterialDataActivity.isData, so the list filled
                // here is the one checked before submitting.
                if (name.contains("身份证")) {
                    mActivity.shenFen.add(url);
                } else if (name.contains("征信")) {
                    mActivity.zhengXin.add(url);
                } else if (name.contains("婚姻")) {
                    mActivity.hunYin.add(url);
                } else if (name.contains("房产")) {
                    mActivity.fangChan.add(url);
                } else if (name.contains("户口")) {
                    mActivity.huKou.add(url);
                } else if (name.contains("营业")) {
                    mActivity.yingYe.add(url);
                } else {
                    mActivity.qiTa.add(url);
                }

                // For example, name "房产" with pos 3 gives "房产3"; MaterialDataActivity.uploadData
                // strips the digits off again to recover the name.
                key = name + pos;// 将key值拼接对应的pos，便于匹配对应的照片排序上传
                mActivity.namesMap.put(key, new MaterialsTempBean(url, sort, pos, titleId));

                List<LocalMedia> data1 = mAdapter.getData();
                // The adapter's list is extended in place with the picked items and redisplayed.
                data1.addAll(mediaList);
                mAdapter.setList(data1);
                mAdapter.notifyDataSetChanged();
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
     * 关闭弹窗
     */
    public void closePopupWindow() {
        // pop is cleared after dismissing, so a second call does nothing.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing here keeps a popup window from outliving the fragment.
        closePopupWindow();
    }
}
