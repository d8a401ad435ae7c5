/*
 * Lists the material categories of one order and, depending on the "type" extra, either shows
 * images already uploaded with a swipeable full-screen preview, or lets the user pick a photo per
 * slot, upload it at once to file storage and finally commit all storage paths to the server. init
 * reads the extras, builds the adapter and runs one of the two loaders, and both fill the shared
 * mList that the adapter renders. Adapter callbacks drive the rest: in edit mode a tap records
 * parentPosition, childrenPosition and isAddNewItem before opening the picker, and those fields
 * are read again when onActivityResult hands the path through mHandler to fileUpload. Committing
 * builds a JSON array, asks for confirmation and posts it, then returns a summary to the caller
 * via setResult.
 */
package com.fenriza.consumer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialNewAdapter;
import com.fenriza.consumer.adapter.PreviewAdapter;
import com.fenriza.consumer.bean.MaterialNewBean;
import com.fenriza.consumer.bean.PreviewPhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialNewActivity extends BaseActivity {
    private TitleView mTitleView;
    private RecyclerView mRecycler;
    /**
     * Model shared with the adapter by reference; the loaders append to it and fileUpload changes
     * its beans in place, so every change is followed by mAdapter.setData.
     */
    private List<MaterialNewBean> mList = new ArrayList<>();
    private MaterialNewAdapter mAdapter;
    private String orderId;
    private String type;
    private SelectPhotoDialogUtil selectPhotoDialogUtil;
    private Group mEmptyGroup;
    /**
     * Local file paths already picked on this screen, checked in onActivityResult to refuse
     * repeats and trimmed in fileUpload's onFail so a failed file can be picked again.
     */
    private List<String> addPathList = new ArrayList<>();
    /**
     * parentPosition, childrenPosition and isAddNewItem hold the slot tapped in edit mode; they
     * stay valid across the photo picker and are read when the upload result arrives.
     */
    private int parentPosition;
    private int childrenPosition;
    /**
     * Remarks of the category with id "10100", captured in initMaterialNewBeanById and passed to
     * the adapter after each load.
     */
    private String remakes;
    private boolean isAddNewItem;
    /**
     * Rebuilt from the tapped category on each preview tap; setTitleData indexes into it by page
     * position.
     */
    private List<PreviewPhotoBean> mPreviewList = new ArrayList<>();
    @Override
    protected int getContentViewId() {
        return R.layout.activity_material_new;
    }

    @Override
    protected void findViews() {
        mTitleView = findViewById(R.id.title_view);
        mRecycler = findViewById(R.id.mRecycler);
        mEmptyGroup = findViewById(R.id.mEmptyGroup);
        selectPhotoDialogUtil = new SelectPhotoDialogUtil(this);
    }

    @Override
    protected void init(Bundle bundle) {
        // Without a bundle orderId and type stay null; with one, missing keys fall back to "" and
        // "1".
        if (bundle != null) {
            orderId = bundle.getString("orderId", "");
            type = bundle.getString("type", "1");
        }
        // The adapter has to exist before either loader runs, because their callbacks call
        // mAdapter.setData.
        initAdapter();
        if ("1".equals(type)) {
            getAllMaterialPhoto();
        } else {
            getDemandMaterialByOderAndType();
        }

    }

    private void initAdapter() {
        // Type "1" builds the adapter with the boolean argument false; any other type uses the
        // one-argument constructor and the editable flow below.
        if (type.equals("1")) {
            mAdapter = new MaterialNewAdapter(this, false);
        } else {
            mAdapter = new MaterialNewAdapter(this);
        }
        // The adapter gets the same list instance, so later additions to mList are visible to it
        // after setData.
        mAdapter.setData(mList);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        mAdapter.setListener(new MaterialNewAdapter.IMaterialCommitClickListener() {

            @Override
            public void onCommitClickListener() {
                /**
                 * 提交所有选择的图片，到后台去保存
                 */
                try {
                    // Validates and collects in one pass: the first category with no added image
                    // stops the commit with a toast and nothing is sent. For example, with three
                    // categories where the second has zero images, only the first is collected
                    // before the return.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < mList.size(); i++) {
                        MaterialNewBean materialNewBean = mList.get(i);
                        /**
                         * 判断每个模板至少有一张图片，如果没有，需要提示用户
                         */
                        if (materialNewBean.getAddImageSize() < 1) {
                            dismissProgress();
                            ToastUtil.showToast(activity, materialNewBean.getName() + "必须上传至少一张照片");
                            return;
                        }
                        List<MaterialNewBean.childrenMaterialBean> childrenList = materialNewBean.getChildrenList();
                        for (int j = 0; j < childrenList.size(); j++) {
                            MaterialNewBean.childrenMaterialBean childrenMaterialBean1 = childrenList.get(j);
                            String ossPath = childrenMaterialBean1.getOssPath();
                            // Slots with an empty storage path, such as the blank add slot, are
                            // not sent.
                            if (!TextUtils.isEmpty(ossPath)) {
                                JSONObject jObject = new JSONObject();
                                jObject.put("imgName", ossPath);
                                // Reverses the loaders' renaming of "身份证" to "身份证正反面", so the
                                // server receives its original name.
                                if (materialNewBean.getName().equals("身份证正反面")) {
                                    jObject.put("materialName", "身份证");
                                } else {
                                    jObject.put("materialName", materialNewBean.getName());
                                }
                                jObject.put("orderId", orderId);
                                jObject.put("saleId", "0");
                                jObject.put("remark", materialNewBean.getRemarks());
                                jObject.put("sort", materialNewBean.getSort());
                                jObject.put("sysDictId", materialNewBean.getId());
                                jsonArray.put(jObject);
                            }

                        }
                        // The dialog is only reached after every category has passed the check;
                        // with an empty mList the loop never runs and no dialog appears.
                        if (i == mList.size() - 1) {
                            final DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(activity);
                            dumpCustomDialog.setContent("材料真实性将决定您的初审结果，请确认材料真实有效性才能上传哦~")
                                    .setLeftBtnHint("取消")
                                    .setRightBtnHint("确定", getResources().getColor(R.color.color_FF7700))
                                    .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                                        @Override
                                        public void onLeftClick() {
                                            dumpCustomDialog.dismiss();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            dumpCustomDialog.dismiss();
                                            try {
                                                // The array built above is captured by the listener
                                                // and sent only if the user confirms; cancelling
                                                // just closes the dialog and leaves the screen
                                                // editable.
                                                uploadFile(jsonArray);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onImageClickListener(int pPosition, int childPosition, boolean isAdd) {
                // Read-only mode: one preview entry per image of the tapped category, with a
                // 1-based index and the total count, so three images give titles ending in (1/3),
                // (2/3) and (3/3).
                if(type.equals("1")){
                    mPreviewList.clear();
                    MaterialNewBean materialNewBean = mList.get(pPosition);
                    List<MaterialNewBean.childrenMaterialBean> childrenList = materialNewBean.getChildrenList();
                    for (int j = 0; j < childrenList.size(); j++) {
                        MaterialNewBean.childrenMaterialBean bean = childrenList.get(j);
                        PreviewPhotoBean previewPhotoBean = new PreviewPhotoBean();
                        previewPhotoBean.setName(materialNewBean.getName());
                        previewPhotoBean.setUrl(bean.getOssPath());
                        previewPhotoBean.setIndex(j+1);
                        previewPhotoBean.setMaxSize(childrenList.size());
                        mPreviewList.add(previewPhotoBean);
                    }
                    // Opening the dialog only for a non-empty list keeps setTitleData(0, ...)
                    // inside the list bounds.
                    if(mPreviewList.size() > 0){
                        initPreviewDialog();
                    }
                }else {
                    /**
                     * 记录点击的位置，选择照片后用于更换图片或者添加新的图片
                     */
                    MaterialNewActivity.this.parentPosition = pPosition;
                    MaterialNewActivity.this.childrenPosition = childPosition;
                    MaterialNewActivity.this.isAddNewItem = isAdd;
                    MaterialNewBean bean = mList.get(pPosition);

                    // The picker's result is delivered to onActivityResult with request code 9003
                    // or 9004.
                    selectPhotoDialogUtil.selectPhoto();
                }

            }
        });
    }

    private void initPreviewDialog(){
        // Builds a dialog with a horizontal RecyclerView that pages through mPreviewList one image
        // per swipe and keeps a title showing the current image's name and position.
        Dialog dialog = new Dialog(MaterialNewActivity.this, R.style.dialog_style);
        View view = getLayoutInflater().inflate(R.layout.preview_dialog_layout, null);

        RecyclerView mDialogRecycler = view.findViewById(R.id.mDialogRecycler);

        TextView mTitleView = view.findViewById(R.id.mTitleView);
        ImageView mBackIcon = view.findViewById(R.id.mBackIcon);

        PreviewAdapter previewAdapter  = new PreviewAdapter(MaterialNewActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MaterialNewActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mDialogRecycler.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper settles on one whole item per swipe, so the snapped view identifies the
        // current page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mDialogRecycler);
        previewAdapter.setNewInstance(mPreviewList);

        // Shows the first page's title before any scroll happens.
        setTitleData(0, mTitleView);
        mDialogRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Starts at -1 so the first idle state always writes a title; later idle states only
            // rewrite it when the snapped page changed.
            private int currentPage = -1; // 记录当前页面的索引

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止，检测当前页面
                    View snapView = snapHelper.findSnapView(linearLayoutManager);
                    int currentPageIndex = linearLayoutManager.getPosition(snapView);

                    // 判断是否翻页
                    if (currentPage != currentPageIndex) {
                        currentPage = currentPageIndex; // 更新当前页面索引
                        setTitleData(currentPageIndex, mTitleView);
                    }
                }
            }
        });
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mDialogRecycler.setAdapter(previewAdapter);
        // Touching outside does not close the preview; the back icon is the way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams =window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();

    }

    /**
     * Formats the title from the preview entry at position, for example name "A", index 2 and size
     * 5 give "A(2/5)".
     */
    private void setTitleData(int position, TextView textView){
        PreviewPhotoBean previewPhotoBean = mPreviewList.get(position);
        textView.setText(previewPhotoBean.getName()+"("+(previewPhotoBean.getIndex())+"/"+previewPhotoBean.getMaxSize()+")");
    }

    @Override
    protected void widgetListener() {

    }

    /**
     * Wraps the collected entries under "materialImgReqList", converts the object to a map and
     * posts it as JSON with a progress indicator shown.
     */
    private void uploadFile(JSONArray jsonArray) throws JSONException {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("materialImgReqList", jsonArray);
        HashMap<String, Object> params = OrgJsonUtil.jsonObject2Map(jsonObject);
        LogUtil.e("上传的数据 = " + jsonObject.toString());
        RequestUtil.getInstance().postJson(ConfigServer.SAVE_MATERIAL, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                try {
                    // On success the caller receives RESULT_OK with a "data" extra holding a JSON
                    // string of orderId, a fixed name and status text, and the current time as
                    // yyyy-MM-dd HH:mm.
                    Intent intent = new Intent();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("orderId", orderId);
                    jsonObject.put("name", "初审材料");
                    jsonObject.put("content", "已填写");
                    jsonObject.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                    intent.putExtra("data", jsonObject.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the screen stays open with the server message, so the user can commit
                // again.
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * Loads the images already stored for the order; each array element becomes one category bean
     * whose children are its images.
     */
    private void getAllMaterialPhoto() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.GET_MATERIAL_IMGBYORDER, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                try {
                    dismissProgress();
                    JSONArray jsonArray = new JSONArray((String) result);
                    // An empty response swaps the list for the empty-state group and adds nothing.
                    if (jsonArray.length() == 0) {
                        mEmptyGroup.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                        return;
                    }
                    mEmptyGroup.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    // Appends to mList without clearing it; init calls this loader once.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray imgList = jsonArray.getJSONObject(i).getJSONArray("imgList");
                        MaterialNewBean materialNewBean = new MaterialNewBean();
                        List<MaterialNewBean.childrenMaterialBean> childrenMaterialBeanList = new ArrayList<>();
                        // The category fields are written again for every image, so the last entry
                        // of imgList decides id, name, remarks and sort.
                        for (int j = 0; j < imgList.length(); j++) {
                            JSONObject imgListObject = imgList.getJSONObject(j);
                            String sysDictId = imgListObject.optString("sysDictId");
                            String imgName = imgListObject.optString("imgName");
                            String materialName = imgListObject.optString("materialName");
                            String remarks = imgListObject.optString("remark");
                            if (materialName.equals("身份证")) {
                                materialName = "身份证正反面";
                            }
                            int sort = imgListObject.optInt("sort");
                            materialNewBean.setId(sysDictId);
                            materialNewBean.setName(materialName);
                            materialNewBean.setRemarks(remarks);
                            materialNewBean.setSort(sort + "");
                            MaterialNewBean.childrenMaterialBean childrenMaterialBean = new MaterialNewBean.childrenMaterialBean();
                            childrenMaterialBean.setOssPath(imgName);
                            // Loaded images are marked as shown and counted in addImageSize, so
                            // the commit check passes for every category with at least one image.
                            childrenMaterialBean.setShowImage(true);
                            childrenMaterialBeanList.add(childrenMaterialBean);
                        }
                        materialNewBean.setChildrenList(childrenMaterialBeanList);
                        materialNewBean.setAddImageSize(childrenMaterialBeanList.size());
                        // addChildren is false here, so the image children built above are kept
                        // and only the maximum count and remakes are set.
                        initMaterialNewBeanById(materialNewBean, false);
                        mList.add(materialNewBean);
                    }
                    mAdapter.setRemake(remakes);
                    mAdapter.setData(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
            }
        });
    }

    /**
     * Loads the material categories required for the order, posting orderId with type "0", and
     * keeps only entries whose "selected" is true.
     */
    private void getDemandMaterialByOderAndType() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", "0");
        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Cleared first, so a repeated load replaces the list instead of appending.
                mList.clear();
                dismissProgress();
                try {
                    JSONArray datasArray = new JSONArray((String) result);
                    // The empty state is shown only when the raw array is empty; if every entry is
                    // unselected, the list shows with no categories.
                    if (datasArray.length() == 0) {
                        mEmptyGroup.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                        return;
                    }
                    mEmptyGroup.setVisibility(View.GONE);
                    mRecycler.setVisibility(View.VISIBLE);
                    for (int i = 0; i < datasArray.length(); i++) {
                        JSONObject dataObject = datasArray.getJSONObject(i);
                        // getBoolean and getString throw on a missing key, which ends parsing in
                        // the catch block before the adapter is updated.
                        boolean isSelected = dataObject.getBoolean("selected");
                        if (isSelected) {
                            String id = dataObject.getString("id");
                            String name = dataObject.getString("name");
                            if (name.equals("身份证")) {
                                name = "身份证正反面";
                            }
                            String sort = dataObject.getString("sort");
                            String remarks = dataObject.getString("remarks");
                            MaterialNewBean materialNewBean = new MaterialNewBean();
                            materialNewBean.setId(id);
                            materialNewBean.setName(name);
                            materialNewBean.setRemarks(remarks);
                            materialNewBean.setSort(sort);
                            // addChildren is true, so each category starts with a single blank
                            // slot.
                            initMaterialNewBeanById(materialNewBean, true);
                            mList.add(materialNewBean);
                        }
                    }
                    mAdapter.setRemake(remakes);
                    mAdapter.setData(mList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
            }
        });
    }

    /**
     * Sets the maximum image count of a category from its id, with ids not listed keeping the
     * bean's existing maximum. For example id "10050" allows 20 images; id "10100" allows 10 and
     * also stores its remarks in remakes.
     */
    private void initMaterialNewBeanById(MaterialNewBean materialNewBean, boolean addChildren) {
        switch (materialNewBean.getId()) {
            case "10040":
                materialNewBean.setMaxImage(2);
                break;
            case "10050":
                materialNewBean.setMaxImage(20);
                break;
            case "10060":
                materialNewBean.setMaxImage(1);
                break;
            case "10070":
                materialNewBean.setMaxImage(2);
                break;
            case "10080":
                materialNewBean.setMaxImage(2);
                break;
            case "10090":
                materialNewBean.setMaxImage(1);
                break;
            case "10100":
                materialNewBean.setMaxImage(10);
                remakes = materialNewBean.getRemarks();
                break;
            default:
                break;
        }
        // Replaces the children with a single blank slot whose empty storage path keeps it out of
        // the commit until an image is uploaded into it.
        if (addChildren) {
            List<MaterialNewBean.childrenMaterialBean> mChildrenList = new ArrayList<>();
            MaterialNewBean.childrenMaterialBean bean = new MaterialNewBean.childrenMaterialBean();
            mChildrenList.add(bean);
            materialNewBean.setChildrenList(mChildrenList);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes 9003 and 9004 with RESULT_OK are handled;
        // selectPhotoDialogUtil converts the result into a local file path.
        if ((requestCode == 9003 || requestCode == 9004) && resultCode == RESULT_OK) {
            String filePath = selectPhotoDialogUtil.onActivityResult(requestCode, data);

            LogUtil.e("PPS 图片路径  " +filePath);
            // addPathList loses a path only when its upload fails, so a path uploaded once is refused
            // for the rest of this screen, even after its image was replaced.
            if (addPathList.contains(filePath)) {
                ToastUtil.showToast(activity, "该图片已存在");
                return;
            }
            // The path is reserved before the upload starts, so picking the same file while it
            // uploads is refused as well.
            addPathList.add(filePath);
            // The upload is started through mHandler with what 291 and the path as obj, not called
            // directly.
            Message message = Message.obtain();
            message.what = 291;
            message.obj = filePath;
            mHandler.sendMessage(message);
        }
    }
    /**
     * Bound to the looper of the thread creating the activity; what 291 starts an upload of
     * msg.obj and what 292 shows it in a failure toast.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //上传选择的图片
            if (msg.what == 291) {
                fileUpload(msg.obj.toString());
                //压缩失败
            } else if (msg.what == 292) {
                ToastUtil.showToast(activity, "压缩失败" + msg.obj);
            }
        }
    };
    /**
     * 描述：上传文件
     * 传入参数：compress：文件路径
     */
    private void fileUpload(final String compress) {
        // Sends the file as a single multipart part named "file" with no other parameters, then
        // writes the returned url and id into the slot recorded at tap time.
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(compress));
        RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, params, files, null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                String url = OrgJsonUtil.optString((String) result, "url");
                String id = OrgJsonUtil.optString((String) result, "id");
                /**
                 * 1.点击的条目如果还没有显示图片，说明点击的是添加按钮，即需要添加一张照片，
                 * 2.如果已显示图片，说明需要更换图片。需要把原来的图片删除掉
                 * 3.已添加的照片数少于最大可上传张数时，再添加一条空的列表数据，达到最大张数就不再添加
                 */
                MaterialNewBean materialNewBean = mList.get(parentPosition);
                MaterialNewBean.childrenMaterialBean childrenMaterialBean = materialNewBean.getChildrenList().get(childrenPosition);
                // A slot that already shows an image is a replacement: the old storage file is
                // deleted by id and addImageSize stays the same.
                if (childrenMaterialBean.isShowImage()) {
                    //需要删除掉原来的图片,再把新的图片添加进去
                    String oldId = childrenMaterialBean.getOssUrlId();
                    deleteOldOssImage(oldId);
                    childrenMaterialBean.setOssUrlId(id);
                    childrenMaterialBean.setPath(compress);
                    childrenMaterialBean.setOssPath(url);
                } else {
                    // A blank slot gets its first image, so addImageSize grows by one.
                    childrenMaterialBean.setOssUrlId(id);
                    childrenMaterialBean.setShowImage(true);
                    childrenMaterialBean.setPath(compress);
                    childrenMaterialBean.setOssPath(url);
                    //已添加的图片张数加一
                    int size = materialNewBean.getAddImageSize();
                    materialNewBean.setAddImageSize(size + 1);
                }
                // A new blank slot is appended only for taps on an add slot, while the count is
                // below the maximum and the last slot now has a local path. For example, with a
                // maximum of 2, the first upload gives count 1 and a new slot; the second gives
                // count 2 and none.
                if (isAddNewItem) {
                    if (materialNewBean.getAddImageSize() < materialNewBean.getMaxImage()) {
                        String name = materialNewBean.getChildrenList().get(materialNewBean.getChildrenList().size() - 1).getPath();
                        //增加子类图片上传条目
                        LogUtil.e(" path = " + name);
                        if (!TextUtils.isEmpty(name)) {
                            materialNewBean.getChildrenList().add(new MaterialNewBean.childrenMaterialBean());
                        }
                    }
                }
                mList.set(parentPosition, materialNewBean);
                // Passing parentPosition lets the adapter refresh that category after its bean
                // changed in place.
                mAdapter.setData(mList, parentPosition);
            }

            @Override
            public void onFail(String code, String msg) {
                // Frees the path so the same file can be picked again after a failed upload.
                addPathList.remove(compress);
                showToast(msg);
            }
        });
    }

    /**
     * 描述：删除oss文件
     * 传入参数：oldId：文件id
     */
    private void deleteOldOssImage(String oldId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", oldId);
        RequestUtil.getInstance().post(ConfigServer.METHOD_FILE_DELETE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }
}
