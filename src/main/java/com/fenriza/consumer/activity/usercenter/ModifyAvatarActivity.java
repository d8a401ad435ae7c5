/*
 * Lets the user replace their avatar with one of nine bundled preset images or an uploaded photo.
 * onResume shows the cached user's head image, highlights the preset whose tag its URL contains
 * and records that index as the starting choice. Tapping a grid item only previews it. Done
 * finishes if the choice is unchanged; otherwise a pool thread writes the preset to a PNG in app
 * storage and passes the path to mHandler. The upload then sends the returned URL to the
 * change-head-image endpoint, updates the cached user and finishes; picked photos are compressed
 * and enter the same upload.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.CustomToastUtil;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.ThreadPoolManager;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ModifyAvatarAdapter;
import com.fenriza.consumer.bean.ModifyAvatarBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：修改头像
 */
public class ModifyAvatarActivity extends BaseActivity {

    private ImageView img_portrait;
    private RecyclerView recyclerView;
    private ModifyAvatarAdapter mAdapter;
    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    private CustomToastUtil mCustomToastUtil;
    /**
     * Preset list in grid order. Each entry's index is the position used by mSelectIndex,
     * mOldSelectIndex and the tag match in onResume, so any reordering in initData has to be
     * matched there.
     */
    private List<ModifyAvatarBean> entities = new ArrayList<>();
    /**
     * Drawable resource id of the chosen preset, used both for the preview and as the image the
     * runnable writes out; it starts as the first preset.
     */
    private int mSelectUrl = 0;
    /**
     * Grid position picked during this visit; Done compares it with mOldSelectIndex to decide
     * whether to upload.
     */
    private int mSelectIndex = 0;
    /**
     * Position of the preset whose tag matches the stored URL, or -1 when no tag matches.
     */
    private int mOldSelectIndex = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_modify_avatar;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        recyclerView = findViewByIds(R.id.recyclerView);
        img_portrait = findViewByIds(R.id.img_portrait);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Default that gives the runnable a drawable before any tap; with no tap, mSelectIndex
        // still equals mOldSelectIndex, so Done just finishes.
        mSelectUrl = R.drawable.xgtx_pic_m01;
        titleView.setTitle("修改头像");

        mAdapter = new ModifyAvatarAdapter();
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
        // Three columns lay the nine presets out as a 3 by 3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        // initData has to fill entities before setNewInstance hands the list to the adapter.
        initData();
        mAdapter.setNewInstance(entities);
        recyclerView.setAdapter(mAdapter);

        mCustomToastUtil = new CustomToastUtil(activity);
    }

    private void initData() {
        // The third value of each entry is the tag that onResume looks for in the stored URL.
        entities.add(new ModifyAvatarBean("极致尊贵", R.drawable.xgtx_pic_m01, "jzzg"));
        entities.add(new ModifyAvatarBean("高贵典雅", R.drawable.xgtx_pic_m02, "ggdy"));
        entities.add(new ModifyAvatarBean("慵懒休闲", R.drawable.xgtx_pic_m03, "ylxx"));
        entities.add(new ModifyAvatarBean("思维活跃", R.drawable.xgtx_pic_m04, "swhy"));
        entities.add(new ModifyAvatarBean("风趣内涵", R.drawable.xgtx_pic_m05, "fqnh"));
        entities.add(new ModifyAvatarBean("绚丽时尚", R.drawable.xgtx_pic_m06, "xlss"));
        entities.add(new ModifyAvatarBean("年轻有为", R.drawable.xgtx_pic_m07, "nqyw"));
        entities.add(new ModifyAvatarBean("成熟沉稳", R.drawable.xgtx_pic_m08, "cscw"));
        entities.add(new ModifyAvatarBean("绅士睿智", R.drawable.xgtx_pic_m09, "sslz"));
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoBean bean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (bean != null) {
            String url = bean.getHeadImgUrl();
            LogUtil.e("URL  = " + url);
            headImg(url);
            // Finds the current preset by its tag within the stored URL. Two presets also match
            // their Chinese label. If nothing matches, no preset counts as stored. A null URL
            // throws here.
            if (url.contains("jzzg")) {
                mOldSelectIndex = 0;
                mAdapter.setPosition(0);
            } else if (url.contains("ggdy")) {
                mOldSelectIndex = 1;
                mAdapter.setPosition(1);
            } else if (url.contains("ylxx")) {
                mOldSelectIndex = 2;
                mAdapter.setPosition(2);
            } else if (url.contains("swhy") || url.contains("思维活跃")) {
                mOldSelectIndex = 3;
                mAdapter.setPosition(3);
            } else if (url.contains("fqnh") || url.contains("风趣内涵")) {
                mOldSelectIndex = 4;
                mAdapter.setPosition(4);
            } else if (url.contains("xlss")) {
                mOldSelectIndex = 5;
                mAdapter.setPosition(5);
            } else if (url.contains("nqyw")) {
                mOldSelectIndex = 6;
                mAdapter.setPosition(6);
            } else if (url.contains("cscw")) {
                mOldSelectIndex = 7;
                mAdapter.setPosition(7);
            } else if (url.contains("sslz")) {
                mOldSelectIndex = 8;
                mAdapter.setPosition(8);
            } else {
                mOldSelectIndex = -1;
            }
            // Resets the pending choice to the stored one on every resume, so Done pressed right
            // after returning finishes without uploading. When the user bean is null, both indexes
            // keep their previous values.
            mSelectIndex = mOldSelectIndex;
        }
    }

    private void headImg(String headImg) {
        Util.loadImage(activity, headImg, img_portrait);
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
        titleView.setRightBtnTxt("完成", new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // Example: the stored URL contains "ylxx", so both indexes are 2. Tapping item 2
                // again leaves them equal and Done just closes, while tapping item 5 sets
                // mSelectIndex to 5 and starts the file write.
                if (mSelectIndex == mOldSelectIndex) {
                    finish();
                } else {
                    // Drawing and writing the PNG runs on a pool thread; the upload then continues
                    // on mHandler's looper.
                    ThreadPoolManager.getInstance().execute(mDrawToFileRunnable);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only moves the adapter position and changes the preview; nothing is saved
                // until Done.
                mAdapter.setPosition(position);
                ModifyAvatarBean item = mAdapter.getItem(position);
                mSelectIndex = position;
                mSelectUrl = item.getUrl();
                img_portrait.setImageResource(mSelectUrl);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes handled by selectPhotoDialogUtil are processed, and only with
        // an OK result. The picked path is compressed before upload.
        if (resultCode == RESULT_OK && (requestCode == 9003 || requestCode == 9004)) {
            String filePath = selectPhotoDialogUtil.onActivityResult(requestCode, data);
            String compress = ImgCompressUtil.compressImg(activity, filePath);
            fileUpload(compress);
        }
    }

    private void fileUpload(String headImgUrl) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(headImgUrl));
        // Sends the file as the "file" part with no extra params. On success the progress
        // indicator stays up, because changeHeadImg shows it again and dismisses it when the
        // second request ends.
        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, params, files, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The URL from the upload response becomes the new head image URL.
                String url = OrgJsonUtil.optString((String) result, "url");
                changeHeadImg(url);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void changeHeadImg(final String headImgUrl) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("headImgUrl", headImgUrl);
        RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGEHEADIMG, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                headImg(headImgUrl);
                // Updates the cached user's URL so later screens and the next onResume show the
                // new avatar, then closes the screen.
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setHeadImgUrl(headImgUrl);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                finish();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private Runnable mDrawToFileRunnable = new Runnable() {
        @Override
        public void run() {
            Resources res = getResources();
            // Reads the preset drawable as a bitmap. The file name comes from the entry at
            // mSelectIndex, which the grid click keeps in step with mSelectUrl.
            BitmapDrawable bd = (BitmapDrawable) res.getDrawable(mSelectUrl);
            Bitmap bitmap = bd.getBitmap();


            String fileName = entities.get(mSelectIndex).getNickName()+".png";
            String path = getFilesDir() + File.separator + fileName;
            File file = new File(path);
            LogUtil.e("文件是否存在：" + file.exists()+" ===="+file.getAbsolutePath());
            // A file with the same name is reused without being rewritten, so once a preset has
            // been written to app storage it is not drawn again.
            if (!file.exists()) {
                try {
                    OutputStream stream = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                } catch (Exception e) {
                    Log.e("TAG", "", e);
                }
            }
            LogUtil.e("文件是否存在：" + file.exists());
            // The path travels in obj, and the what value is the one mHandler checks.
            Message m = Message.obtain();
            m.obj = path;
            m.what = 291;
            mHandler.sendMessage(m);
        }
    };
    /**
     * Created on the looper of the thread that builds the activity, so fileUpload runs there and
     * not on the pool thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                fileUpload(msg.obj.toString());
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any toasts still held by mCustomToastUtil.
        mCustomToastUtil.removeAll();
    }
}
