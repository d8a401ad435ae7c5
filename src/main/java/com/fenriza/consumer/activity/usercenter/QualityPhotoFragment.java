/*
 * Manages one material category tab: it loads the category's latest stored images, lets the user
 * add a picture from the album or camera, uploads it, and shows the images in a list. The data
 * path is: latest images or an uploaded file's returned URL, then a MaterialsTempBean in the host
 * activity's namesMap under key name plus position, then the adapter list. It assumes the host is
 * QualityPhotoActivity, because it casts the activity to reach those maps. It registers on the
 * event bus in init and unregisters in onDestroy. While registered, PhotoEvent posts switch the
 * adapter's result mode and the empty view.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.PhotoDetailActivity;
import com.fenriza.consumer.adapter.QualityPhotoAdapter;
import com.fenriza.consumer.bean.MaterialDataImgBean;
import com.fenriza.consumer.bean.MaterialsTempBean;
import com.fenriza.consumer.bean.PhotoEvent;
import com.fenriza.consumer.utils.cache.GlideCacheEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityPhotoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayout rootView;
    private QualityPhotoAdapter mAdapter;
    private static final String TAG = QualityPhotoFragment.class.getSimpleName();
    /**
     * Shared by the image-loading callback and fileUpload. It holds the last key written to the
     * host's maps.
     */
    private String key = "";
    /**
     * Position of the last add-picture click. fileUpload uses it for the map key and the stored
     * position.
     */
    private int pos;
    private String name;
    private int sort;
    private String titleId;
    /**
     * Upper limit on pictures for this category, set in init from the category name.
     */
    private int maxSelectNum = 0;
    private PopupWindow pop;

    /**
     * Both ids are stored under separate argument keys. In this document the activity passes the
     * same entity id for dictId and id.
     */
    public static QualityPhotoFragment newInstance(String dictId, String name, int sort, String id) {
        QualityPhotoFragment fragment = new QualityPhotoFragment();
        Bundle args = new Bundle();
        args.putString("dictId", dictId);
        args.putString("name", name);
        args.putInt("sort", sort);
        args.putString("titleId", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment显示的布局
     *
     * @return
     */
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_quality_photo;
    }

    /**
     * 查找View
     */
    @Override
    protected void findViews() {
        rootView = findViewByIds(R.id.rootView);
        recyclerView = findViewByIds(R.id.recycler);
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        // The four values are read from the bundle passed into init, under the same keys
        // newInstance writes.
        Bundle bundle = savedInstanceState;
        String dictId = bundle.getString("dictId");
        name = bundle.getString("name");
        sort = bundle.getInt("sort");
        titleId = bundle.getString("titleId");

        mAdapter = new QualityPhotoAdapter(activity, onAddPicClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Checked in order, so a name containing "身份证" gets 2 even if it also contains "征信". For
        // example, "其他材料" gets 20 and any other name gets 5.
        if (name.contains("身份证")) {
            maxSelectNum = 2;
        } else if (name.contains("征信") || name.contains("其他")) {
            maxSelectNum = 20;
        } else {
            maxSelectNum = 5;
        }
        mAdapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(mAdapter);
        getFirstNewMaterialImg(dictId);
    }

    /**
     * 添加图片返回点击事件
     */
    private QualityPhotoAdapter.onAddPicClickListener onAddPicClickListener = new QualityPhotoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick(int position) {
            // Saved before the popup opens, so the upload that follows uses the row that was
            // clicked.
            pos = position;
            showPop();
        }
    };

    /**
     * 监听事件
     */
    @Override
    protected void widgetListener() {
        mAdapter.setOnItemClickListener((position, v) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            // The detail screen opens only when there is at least one image. It receives the whole
            // list and the tapped position.
            if (selectList.size() > 0) {
                Intent intent = new Intent(activity, PhotoDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", name);
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectList);
                startActivity(intent);
            }
        });
    }


    /**
     * 获取最新的证明图片信息
     */
    private void getFirstNewMaterialImg(String dictId) {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("dictId", dictId);
        RequestUtil.getInstance().get(ConfigServer.GET_FIRST_NEW_MATERIAL_IMG, map, new HttpRequestCallBack(MaterialDataImgBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                List<LocalMedia> entity = new ArrayList<>();
                List<MaterialDataImgBean> entities = (List<MaterialDataImgBean>) result;
                // An empty result shows rootView in place of the list. A non-empty one shows the
                // list, even if every entry is later skipped.
                if (entities.size() > 0) {
                    rootView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < entities.size(); i++) {
                        MaterialDataImgBean bean = entities.get(i);
                        // Entries with an empty imgName are skipped. Keys follow the list position,
                        // so they have no gaps.
                        if (!TextUtils.isEmpty(bean.getImgName())) {
                            // Only writes to the host map while the fragment is attached. The
                            // adapter list is filled either way.
                            key = name + entity.size();
                            if (getActivity() != null) {
                                ((QualityPhotoActivity) getActivity()).namesMap.put(key, new MaterialsTempBean(bean.getImgName(), sort, entity.size(), titleId));
                            }
                            LocalMedia media = new LocalMedia();
                            media.setPath(bean.getImgName());
                            entity.add(media);
                        }
                    }
                    mAdapter.setList(entity);
                    // The adapter is set again after its data is replaced.
                    recyclerView.setAdapter(mAdapter);
                } else {
                    rootView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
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
     * 弹出选择相册或拍照的底部菜单
     */
    private void showPop() {
        View bottomView = View.inflate(activity, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null transparent background together with outside touch lets a tap outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the window while the popup shows. The dismiss listener restores full opacity
        // through the same params object, so every way of closing undoes the dimming.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        pop.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener clickListener = view -> {
            int id = view.getId();
            if (id == R.id.tv_album) {
                album();
            } else if (id == R.id.tv_camera) {
                PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(new MyResultCallback());
            }
            // Runs for all three buttons, so cancel only closes the popup, and album or camera
            // close it after starting the picker.
            closePopupWindow();
        };
        mAlbum.setOnClickListener(clickListener);
        mCamera.setOnClickListener(clickListener);
        mCancel.setOnClickListener(clickListener);
    }

    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            // Only the first returned item is checked and uploaded, which fits the album's single
            // selection mode. A path already in the adapter gives a toast instead of an upload.
            boolean isSelected = false;
            List<LocalMedia> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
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

    private void album() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .isWeChatStyle(true)
                .isWithVideoImage(true)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .isReturnEmpty(false)
                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                .setRequestedOrientation(-1)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCompress(true)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compressQuality(80)
                .synOrAsy(true)
                .selectionData(mAdapter.getData())
                .isPreviewEggs(false)
                .minimumCompressSize(100)
                .forResult(new MyResultCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(PhotoEvent event) {
        // With result true the list shows only when it has data. With false the list is always
        // shown, and the adapter's result flag is set in both cases.
        if (event.isResult()) {
            if (mAdapter.getData().size() > 0) {
                rootView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            rootView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setResult(event.isResult());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 文件上传
     *
     * @param mediaList
     */
    private void fileUpload(List<LocalMedia> mediaList) {
        showProgress();
        // Compresses the file at the local path, then uploads the file at getRealPath. The result
        // is read as a JSON string and its "url" field is taken.
        ImgCompressUtil.compressImg(activity, mediaList.get(0).getPath());
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(mediaList.get(0).getRealPath()));
        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, params, files, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                String url = OrgJsonUtil.optString((String) result, "url");
                // For example, name "征信" and pos 3 give key "征信3". Uploading again from the same
                // position replaces that entry in both maps.
                key = name + pos;
                if ((QualityPhotoActivity) activity != null && ((QualityPhotoActivity) activity).namesMap != null) {
                    ((QualityPhotoActivity) activity).namesMap.put(key, new MaterialsTempBean(url, sort, pos, titleId));
                    ((QualityPhotoActivity) activity).namesAddMap.put(key, new MaterialsTempBean(url, sort, pos, titleId));

                    List<LocalMedia> data = mAdapter.getData();
                    LogUtil.e(" mediaList.size  " + mediaList.size());

                    // The picked item's path is replaced with the server URL before it is
                    // appended, so later duplicate checks compare against the URL rather than the
                    // local path.
                    mediaList.get(0).setPath(url);
                    data.addAll(mediaList);

                    mAdapter.setList(data);
                    mAdapter.notifyDataSetChanged();
                }
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    public void closePopupWindow() {
        // Dismisses only a showing popup and clears the reference, so repeated calls, as from a
        // button and then onDestroy, do nothing.
        if (null != pop && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in init, so events no longer reach a destroyed fragment.
        EventBusUtils.unregister(this);
        closePopupWindow();
    }

}
