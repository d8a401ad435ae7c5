/*
 * Collects identity-card data for real-name verification and submits it to the server. Tapping a
 * card image asks for permissions, opens the OCR camera for that side, compresses the photo, shows
 * it, and runs OCR recognition to prefill the text and date fields. The user may edit those fields
 * or pick dates from a wheel dialog. checkData then validates everything in a fixed order, and
 * authentication posts the two images as Base64 together with the field values. When the request
 * succeeds, the cached user info is updated and the activity finishes with RESULT_OK.
 */
package com.fenriza.consumer.activity.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.view.TimeWheelView4Dialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.CropTransformation;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.glide.RoundedCornersTransformation;
import com.peldetra.modulecommon.utils.http.HttpOkUtil;
import com.peldetra.modulecommon.utils.imageutils.ImageCompressUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.OcrUtil;
import com.fenriza.consumer.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Screen lifecycle comes from BaseActivity: the layout id comes from getContentViewId, and
 * findViews, init and widgetListener set up the views, the OCR token and the click handling.
 */
public class IDCardAddActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;

    private ImageView img_id_card_front, img_id_card_back;
    private EditText edit_name, edit_address, edit_id_card, edit_gender, edit_mz;
    private TextView txt_birthday, txt_validity_start, txt_validity_end;


    /**
     * Created in init; its only use is to resolve the picked photo path for request codes 9003 and
     * 9004 in onActivityResult.
     */
    private SelectPhotoDialogUtil selectPhotoDialogUtil;

    /**
     * Side being captured: "1" is the front and "2" is the back. The click listener sets it before
     * checkPermission, and onActivityResult clears it to "" after handling a result.
     */
    private String selectPhotoType = "";

    /**
     * Local file paths of the chosen front and back photos. Each stays empty until a photo
     * returns, and checkData rejects submission while either one is empty.
     */
    private String str_id_card_front = "", str_id_card_back = "";

    /**
     * Set when a submission starts and cleared only in onFail, so repeated taps on the next button
     * show a toast instead of sending a second request.
     */
    private boolean isClick = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_id_card_add;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        img_id_card_front = findViewByIds(R.id.img_id_card_front);
        img_id_card_back = findViewByIds(R.id.img_id_card_back);
        edit_name = findViewByIds(R.id.edit_name);
        edit_address = findViewByIds(R.id.edit_address);
        edit_id_card = findViewByIds(R.id.edit_id_card);
        edit_gender = findViewByIds(R.id.edit_gender);
        edit_mz = findViewByIds(R.id.edit_mz);
        txt_birthday = findViewByIds(R.id.txt_birthday);
        txt_validity_start = findViewByIds(R.id.txt_validity_start);
        txt_validity_end = findViewByIds(R.id.txt_validity_end);

        // Each card preview gets half of the screen width after 40dp is subtracted; for example, a
        // 1080px screen with dip2px(40) = 120 gives (1080 - 120) / 2 = 480px wide.
        int width = (int) (((float) ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40)) / 2);
        // Height is that same half-width scaled by the constant; 480px gives about 297px, so both
        // previews share one fixed ratio.
        int height = (int) (((float) ScreenUtil.getScreenWidthPx() - ScreenUtil.dip2px(40)) / 2 * 0.61919504f);

        // Changing the existing LayoutParams fields here, before the first layout pass, takes
        // effect without a setLayoutParams call.
        img_id_card_front.getLayoutParams().width = width;
        img_id_card_front.getLayoutParams().height = height;
        img_id_card_back.getLayoutParams().width = width;
        img_id_card_back.getLayoutParams().height = height;
    }

    @Override
    public void init(Bundle save) {
        LogUtil.e("PPS  bundle   ");
        stateLayout.showContentView();

        // Sets up the OCR access token from the application context so that recIDCard can call the
        // recognizer later.
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());

        selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);

        title_view.setTitle("身份认证");
    }


    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        // A single click-forbidding listener serves every clickable view, and the view id decides
        // the action taken.
        IForbidClickListener listener = new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                switch (view.getId()) {
                    case R.id.btn_next:
                        checkData();
                        break;
                    case R.id.img_id_card_front:
                        // The side has to be stored before checkPermission, because the permission
                        // callback reads it to choose between the front and back camera flow.
                        selectPhotoType = "1";
                        checkPermission();
                        break;
                    case R.id.img_id_card_back:
                        selectPhotoType = "2";
                        checkPermission();
                        break;
                    case R.id.txt_birthday:
                        showSelectTimeDia(txt_birthday, "出生日期", false);
                        break;
                    case R.id.txt_validity_start:
                        showSelectTimeDia(txt_validity_start, "起始日期", false);
                        break;
                    case R.id.txt_validity_end:
                        showSelectTimeDia(txt_validity_end, "截止日期", true);
                        break;
                    case R.id.edit_gender:
                        // The gender field opens a choice dialog backed by the sex string array,
                        // and the picked entry's tag is written into the field as text.
                        DialogUtil.showIosDialog(activity, null, activity.getResources().getStringArray(R.array.sex), 80, null, new CustomDialog.OnDialogClickListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int posotion, Object setTag) {
                                dialog.dismiss();
                                edit_gender.setText((String) setTag);
                            }
                        });

                        break;
                }
            }
        };
        edit_gender.setOnClickListener(listener);
        btn_next.setOnClickListener(listener);
        img_id_card_front.setOnClickListener(listener);
        img_id_card_back.setOnClickListener(listener);
        txt_birthday.setOnClickListener(listener);

        txt_validity_start.setOnClickListener(listener);
        txt_validity_end.setOnClickListener(listener);

    }

    /**
     * 检验数据
     */
    private void checkData() {
        // The checks run in order and stop at the first failure, so the user sees only one toast
        // per tap: photos first, then text fields, gender, ethnicity and dates.
        if (TextUtils.isEmpty(str_id_card_front)) {
            ToastUtil.showToast(this, "请选择身份证正面照");
            return;
        }
        if (TextUtils.isEmpty(str_id_card_back)) {
            ToastUtil.showToast(this, "请选择身份证反面照");
            return;
        }
        if (TextUtils.isEmpty(edit_name.getText().toString())) {
            ToastUtil.showToast(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(edit_address.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证地址");
            return;
        }
        if (TextUtils.isEmpty(edit_id_card.getText().toString())) {
            ToastUtil.showToast(this, "请输入身份证号码");
            return;
        }

        if (TextUtils.isEmpty(edit_gender.getText().toString())) {
            ToastUtil.showToast(this, "请选择性别");
            return;
        } else if (!"男".equals(edit_gender.getText().toString()) && !"女".equals(edit_gender.getText().toString())) {
            ToastUtil.showToast(this, "性别不对");
            return;
        }
        if (TextUtils.isEmpty(edit_mz.getText().toString())) {
            ToastUtil.showToast(this, "请输入民族");
            return;
        }
        if (TextUtils.isEmpty(txt_birthday.getText().toString())) {
            ToastUtil.showToast(this, "请选择出生日期");
            return;
        }
        if (TextUtils.isEmpty(txt_validity_start.getText().toString())) {
            ToastUtil.showToast(this, "请选择身份证有效期起始日期");
            return;
        }
        if (TextUtils.isEmpty(txt_validity_end.getText().toString())) {
            ToastUtil.showToast(this, "请选择身份证有效期截止日期");
            return;
        }
        // A "长期" end date has no calendar value, so the start/end comparison runs only for real
        // dates. A positive compareTime result, with start after end, blocks submission.
        if (!txt_validity_end.getText().toString().contains("长期")) {
            long time = 0;
            try {
                time = DateUtil.compareTime(txt_validity_start.getText().toString(), txt_validity_end.getText().toString(), "yyyy年MM月dd日");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (time > 0) {
                showToast("身份证有效期起始日期必须小于截止日期");
                return;
            }
        }

        // If a request is already in flight the user only gets a toast; otherwise authentication
        // starts.
        if (!isClick) {
            authentication();
        } else {
            showToast("认证资料提交中，请稍候");
        }

    }

    /**
     * 认证
     */
    private void authentication() {
        // The flag is raised before the request is built, so taps made while the images are being
        // encoded are also held back by checkData.
        isClick = true;
        showProgress(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", edit_address.getText().toString());

        //反面照片
        map.put("backIdentityImgBase64", ImageCompressUtil.file2Base64StrBy(str_id_card_back));
        // The name is the text after the last slash; for example, "/x/images/1700.jpg" gives
        // "1700.jpg". A path with no slash gives the whole string, since lastIndexOf returns -1.
        String nam = str_id_card_back.substring(str_id_card_back.lastIndexOf("/") + 1);
        map.put("backIdentityImgName", nam);

        //生日
        String b = DateUtil.formatTime(txt_birthday.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd");
        map.put("birthday", b);

        // A "长期" end date is sent as the literal field text, and any other end date is converted
        // to the compact format.
        if (!txt_validity_end.getText().toString().contains("长期")) {
            String endTime = DateUtil.formatTime(txt_validity_end.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd");
            map.put("endTime", endTime);
        } else {
            map.put("endTime", txt_validity_end.getText().toString());
        }

        //正面照片
        map.put("faceIdentityImgBase64", ImageCompressUtil.file2Base64StrBy(str_id_card_front));
        nam = str_id_card_front.substring(str_id_card_front.lastIndexOf("/") + 1);
        map.put("faceIdentityImgName", nam);


        map.put("idCard", edit_id_card.getText().toString());
        map.put("nation", edit_mz.getText().toString());
        map.put("realName", edit_name.getText().toString());
        // checkData has already limited gender to the two accepted values, so "男" maps to "1" and
        // the other value maps to "0".
        map.put("sex", edit_gender.getText().toString().equals("男") ? "1" : "0");

        String startTime = DateUtil.formatTime(txt_validity_start.getText().toString(), "yyyy年MM月dd日", "yyyyMMdd");

        map.put("startTime", startTime);

        LogUtil.i(DateUtil.getDate());
        LogUtil.i(DateUtil.getDate());
        HttpOkUtil.getInstance().postJsonSync(ConfigServer.METHOD_AUTHENTICATION, map,
                RequestUtil.getHeaders(ConfigServer.METHOD_AUTHENTICATION), new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        dismissProgress();
                        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                        userInfoBean.setAuditStatus("4");
                        userInfoBean.setRealName(edit_name.getText().toString());
                        userInfoBean.setIdCard(edit_id_card.getText().toString());
                        ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        dismissProgress();
                        if ("99889".equals(errorCode)) {
                            UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                            userInfoBean.setAuditStatus("4");
                            userInfoBean.setRealName(edit_name.getText().toString());
                            userInfoBean.setIdCard(edit_id_card.getText().toString());
                            ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        isClick = false;
                        showToast(msg);
                    }
                });
    }

    /**
     * Shows a date wheel dialog for one of the three date fields. isFlag is passed to the wheel
     * view, and the end-date field is the only caller that passes true.
     */
    private void showSelectTimeDia(final TextView textView, String title, final boolean isFlag) {
        final CustomDialog customDialog = new CustomDialog(activity);
        TimeWheelView4Dialog timeWheelView4Dialog = new TimeWheelView4Dialog(activity, customDialog, null, "", "", isFlag);
        String dataTime = textView.getText().toString();
        // The current text seeds the wheel by splitting on the 年, 月 and 日 markers, and each part
        // keeps its marker; for example, "2020年05月01日" becomes "2020年", "05月" and "01日".
        if (!TextUtils.isEmpty(dataTime)) {
            String year = dataTime.substring(0, dataTime.indexOf("年") + 1);
            String month = dataTime.substring(dataTime.indexOf("年") + 1, dataTime.indexOf("月") + 1);
            String day = dataTime.substring(dataTime.indexOf("月") + 1, dataTime.indexOf("日") + 1);
            timeWheelView4Dialog.setDefaultYear(year);
            timeWheelView4Dialog.setDefaultMonth(month);
            timeWheelView4Dialog.setDefaultDay(day);
        }
        timeWheelView4Dialog.setTitle(title);
        timeWheelView4Dialog.setCallBack(new OnObjectCallBack<Map<String, Object>>() {
            @Override
            public void onResult(Map<String, Object> map) {
                try {
                    // The callback map carries the chosen value under "date" in the same
                    // "yyyy年MM月dd日" text format.
                    if (map.containsKey("date")) {
                        String selectDate = (String) map.get("date");
                        if (!TextUtils.isEmpty(selectDate)) {
                            if (textView.getId() == R.id.txt_birthday) {
                                // A birthday is accepted only if compareTime against today's date
                                // is negative; otherwise a toast is shown and the field keeps its
                                // old value.
                                if (DateUtil.compareTime(selectDate, DateUtil.getDate("yyyy年MM月dd日"), "yyyy年MM月dd日") < 0) {
                                    textView.setText(selectDate);
                                } else {
                                    showToast("出生日期必须小于当前日期");
                                }
                            } else if (textView.getId() == R.id.txt_validity_start) {
                                // A chosen start date is also saved to SharedPreferences under
                                // REAL_NAME_DATA, just as an OCR-read start date is in recIDCard.
                                SPUtils.putString(activity, ConstantKey.REAL_NAME_DATA, selectDate);
                                textView.setText(selectDate);

                            } else {
                                textView.setText(selectDate);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The dialog is created and shown before setDialogWidth is called with 80 and 0.
        customDialog.createDialog(timeWheelView4Dialog, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);

    }


    /**
     * Asks for two entries of PermissionUtils.REQUEST_PERMISSIONS. The callback fires with a
     * per-permission tag and also with an aggregate "REQUEST_ALL" tag.
     */
    private void checkPermission() {
        String[] REQUEST_PERMISSIONS = {
                PermissionUtils.REQUEST_PERMISSIONS[3],
                PermissionUtils.REQUEST_PERMISSIONS[5]
        };
        PermissionUtils.getInstance().requestPermission(activity, REQUEST_PERMISSIONS, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object tag, boolean isHasPermission) {
                LogUtil.i(tag + "........." + isHasPermission);
                switch (String.valueOf(tag)) {
                    case "android.permission.CAMERA":
                        break;
                    // Once storage is granted, FileUtil.createAllFile runs, which comes before the
                    // camera writes into ConstantFile.PATH_IMAGES.
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        if (isHasPermission) {
                            FileUtil.createAllFile();
                        }
                        break;
                    // Only the aggregate result opens the camera. Any selectPhotoType other than
                    // "1" opens the back-side flow, and a refusal shows the settings prompt.
                    case "android.permission.REQUEST_ALL":
                        if (isHasPermission) {
                            if (selectPhotoType.equals("1")) {
                                goOcrFront();
                            } else {
                                goOcrBack();
                            }
                        } else {
                            permissionTip();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A non-cancelable dialog whose button opens this app's details page in system settings so the
     * user can grant the permissions by hand.
     */
    private void permissionTip() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限提示");
        builder.setMessage("请您打开相机权限，存储权限");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri =
                        Uri.fromParts("package", IDCardAddActivity.this.getPackageName(), null);
                intent.setData(uri);
                IDCardAddActivity.this.startActivity(intent);
            }
        });
        builder.show();
    }


    /**
     * 调用 OCR 扫描 身份证正面
     */
    private void goOcrFront() {
        Intent intent = new Intent(activity, CameraActivity.class);
        // The output path is built from the current time and kept in tempFilePath, because
        // onActivityResult reads the photo from that field rather than from the result intent.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        intent.putExtra("outputFilePath", tempFilePath);
        // The contentType extra tells the camera which side to capture, and the returned value of
        // that extra decides which preview gets the image.
        intent.putExtra("contentType", "IDCardFront");
        startActivityForResult(intent, 2010);
    }

    /**
     * 调用 OCR 扫描 身份证反面
     */
    private void goOcrBack() {
        // Same flow as goOcrFront but for the back side. Both use request code 2010 and share
        // tempFilePath, so only one capture can be pending at a time.
        Intent intent = new Intent(activity, CameraActivity.class);
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "IDCardBack");
        startActivityForResult(intent, 2010);
    }

    /**
     * Set by goOcrFront or goOcrBack just before the camera launches, and read when request code
     * 2010 returns.
     */
    private String tempFilePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so the earlier photo path and preview stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            // Paths from request codes 9003 and 9004 come from selectPhotoDialogUtil, and
            // selectPhotoType decides which side they fill.
            if (requestCode == 9003 || requestCode == 9004) {
                String path = selectPhotoDialogUtil.onActivityResult(requestCode, data);
                // The preview crops to a rectangle with the 1.615 parameter and rounds the corners
                // by 2dp. The file path stored for upload is left uncropped.
                BitmapTransformation[] transformations = new BitmapTransformation[]{
                        // 设置,两边方形截取
                        new CropTransformation(CropTransformation.CropType.RECTANGLE, 1.615f, -1, -1, -1),// 剪裁参数
                        new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0)
                };
                if (selectPhotoType.equals("1")) {
                    str_id_card_front = path;
                    GlideUtil.loadRoundImage(activity, path, img_id_card_front, transformations);

                } else if (selectPhotoType.equals("2")) {
                    str_id_card_back = path;
                    GlideUtil.loadRoundImage(activity, path, img_id_card_back, transformations);
                }
                selectPhotoType = "";
            } else if (requestCode == 2010) {
                if (data != null) {
                    String type = data.getStringExtra("contentType");
                    // The captured file is compressed first, and that compressed path is the one
                    // that is previewed, stored for upload and sent to OCR.
                    String path = ImageCompressUtil.compressImg(tempFilePath);
                    if (!TextUtils.isEmpty(type)) {
                        BitmapTransformation[] transformations = new BitmapTransformation[]{
                                // 设置,两边方形截取
                                new CropTransformation(CropTransformation.CropType.RECTANGLE, 1.615f, -1, -1, -1),// 剪裁参数
                                new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0)
                        };
                        // The side comes from the returned contentType, not from selectPhotoType,
                        // and an unknown or empty type leaves both sides unchanged.
                        if ("IDCardFront".equals(type)) {
                            GlideUtil.loadRoundImage(activity, path, img_id_card_front, transformations);
                            str_id_card_front = path;
                            recIDCard("front", path);
                        } else if ("IDCardBack".equals(type)) {

                            GlideUtil.loadRoundImage(activity, path, img_id_card_back, transformations);
                            str_id_card_back = path;
                            recIDCard("back", path);
                        }

                    }

                }
                selectPhotoType = "";
            }
        }
    }

    /**
     * 识别身份证接口
     */
    private void recIDCard(final String idCardSide, String filePath) {
        // Runs OCR on one side of the card ("front" or "back") and fills the matching form fields
        // from the result. The progress indicator is dismissed in both callbacks.
        showProgress();
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        param.setIdCardSide(idCardSide);

        // 设置方向检测
        param.setDetectDirection(true);

        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。
        param.setImageQuality(20);


        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                dismissProgress();
                if (result != null) {
                    LogUtil.json("123456", result.toString());
                    // The front fills the personal fields, and only the fields the recognizer
                    // returned are overwritten; any field left null keeps what the user typed.
                    if (idCardSide.equals("front")) {

                        if (result.getName() != null) {
                            edit_name.setText(result.getName().toString());
                        }
                        if (result.getAddress() != null) {
                            edit_address.setText(result.getAddress().toString());
                        }
                        if (result.getGender() != null) {
                            edit_gender.setText(result.getGender().toString());
                        }
                        if (result.getEthnic() != null) {
                            edit_mz.setText(result.getEthnic().toString());
                        }
                        if (result.getIdNumber() != null) {
                            edit_id_card.setText(result.getIdNumber().toString());
                        }
                        if (result.getBirthday() != null) {
                            // OCR dates come back as "yyyyMMdd" and are converted to the display
                            // format that checkData and authentication parse.
                            txt_birthday.setText(DateUtil.formatTime(result.getBirthday().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                        }
                        // Focus moves to the name field so the user can check the prefilled
                        // values.
                        edit_name.requestFocus();
                    } else {
                        if (result.getSignDate() != null) {
                            txt_validity_start.setText(DateUtil.formatTime(result.getSignDate().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                            // The start date read from the back of the card is saved under
                            // REAL_NAME_DATA, just as a date picked in showSelectTimeDia is.
                            SPUtils.putString(activity, ConstantKey.REAL_NAME_DATA, txt_validity_start.getText().toString());
                        }
                        if (result.getExpiryDate() != null) {
                            txt_validity_end.setText(DateUtil.formatTime(result.getExpiryDate().toString(), "yyyyMMdd", "yyyy年MM月dd日"));
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                dismissProgress();

            }
        });
    }


}
