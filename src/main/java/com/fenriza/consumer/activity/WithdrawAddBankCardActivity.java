/*
 * Collects bank card details from the signed-in user and submits them to the bind-card endpoint.
 * The holder name and ID card come from the cached user profile. The card number can be typed or
 * read by photographing the card through the OCR camera screen, and leaving the number field
 * triggers a lookup that shows the bank name or an error under it. The code button validates the
 * phone, requests an SMS code and starts a 60-second countdown. The next button checks the fields
 * and posts the binding, sending the phone value captured when the code button was last pressed.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.DESHelper;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.peldetra.modulecommon.widget.TitleView;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.util.OcrUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawAddBankCardActivity extends BaseActivity {

    private EditText edit_card_num;
    private EditText edit_code;
    private TextView btn_code;
    private AutoBgButton btn_next;
    private TextView txt_agreement;
    private TextView edit_card_name;
    private TextView mBankHintTv;
    private EditText edit_card_idcard;
    private EditText edit_phone;
    private View img_ocr;

    /**
     * Last resp_code returned by the bank name lookup; 0 shows the hint in grey and any other
     * value shows it in red.
     */
    private int resp_code = 1;

    /**
     * Created lazily by startTimer and reused for every later code request; cancelled and released
     * in onDestroy.
     */
    private CountDownUtil countDownUtil = null;
    /**
     * Phone with spaces removed, set by checkPhone even when validation then fails, and sent as
     * "phone" by addBank.
     */
    private String phoneNum;
    private UserInfoBean userInfoBean;
    /**
     * Card number with display spaces stripped, set by checkData and encrypted in addBank.
     */
    private String cardNo;
    /**
     * Output path handed to the camera screen; onActivityResult reads it back, so it must stay
     * unchanged between goOcr and the result.
     */
    private String tempFilePath = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_withdraw_add_bank_card;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);

        edit_card_name = findViewByIds(R.id.edit_card_name);
        edit_card_idcard = findViewByIds(R.id.edit_card_idcard);
        btn_code = findViewByIds(R.id.btn_code);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        edit_card_num = findViewByIds(R.id.edit_card_num);
        txt_agreement = findViewByIds(R.id.txt_agreement);

        mBankHintTv = findViewById(R.id.bank_hint_tv);
        img_ocr = findViewByIds(R.id.img_ocr);
        // These watchers format the phone and card fields for display, which is why every read of
        // those fields strips spaces before use.
        TextWatcherFormat.phoneFormat(edit_phone);
        TextWatcherFormat.bankFormat(edit_card_num, null);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Requests the OCR access token when the screen opens, before the camera can be launched.
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());

        titleView.setTitle("添加银行卡");
        userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();


        // The holder name is taken from the profile rather than typed, so getUserInfoBean must
        // return a non-null bean here.
        edit_card_name.setText(userInfoBean.getRealName());

        edit_card_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String data = edit_card_num.getText().toString().replace(" ", "");
                // The lookup runs only when the field loses focus and holds a non-blank number;
                // for example "6222 0200" is sent as "62220200".
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(data)) {
                        getBankName(data);
                    }
                }
            }
        });
    }

    //获取银行名称
    private void getBankName(String data) {
        HashMap<String, Object> params = new HashMap<>();
        // The card number travels in the query string while the posted parameter map stays empty.
        String url = ConfigServer.GET_BANK_NAME + "?bankNo=" + data;
        RequestUtil.getInstance().post(url, params, new BaseRequestCallBack() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onResponse(String result) {
                try {
                    LogUtil.e("result " + result);
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below then leaves the hint unchanged.
                    resp_code = jsonObject.getInt("resp_code");
                    String resp_msg = jsonObject.getString("resp_msg");
                    if (resp_code == 0) {
                        mBankHintTv.setTextColor(getResources().getColor(R.color.color_979799));
                    } else {
                        mBankHintTv.setTextColor(getResources().getColor(R.color.red));
                    }
                    mBankHintTv.setText(resp_msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();

        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so one tap sends one SMS
                // request.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                //获取验证码
                if (checkPhone()) {
                    requestCheckCode();
                }

            }
        });

        txt_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectByCode();
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                //下一步
                checkData();
            }
        });

        img_ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                // 检查权限
                checkPermission();

            }
        });

    }

    /**
     * 获取协议内容并打开网页展示
     */
    private void selectByCode() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "ym006");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        String content = OrgJsonUtil.optString((String) result, "content");
                        Bundle bundle = new Bundle();
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, content);
                        IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                    }
                });
    }

    /**
     * 校验手机号
     *
     * @return 手机号是否有效
     */

    private boolean checkPhone() {
        phoneNum = edit_phone.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, getString(R.string.phone_empty));
            return false;
        }

        if (!RegexUtil.isMobile(phoneNum)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void requestCheckCode() {

        // The progress dialog is dismissed in both callbacks below.
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);

        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        startTimer();
                        ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                        dismissProgress();

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks from touching the button after the screen is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }

    private void startTimer() {
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondUntilFinished) {
                    // The button stays disabled while counting; onFinish restores it and its
                    // original label.
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    // Renders the remaining seconds with an "s" suffix, e.g. 42 becomes "42s".
                    btn_code.setText(String.format("%ss", secondUntilFinished));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }
        // 60 * 1000 milliseconds gives a 60-second wait before a new code can be requested.
        countDownUtil.start(60 * 1000);
    }

    /**
     * 检查前台输入数据
     */
    private void checkData() {

        // Fields are checked in order (card, phone, code), and the first empty one shows a toast
        // and stops the submission.
        cardNo = edit_card_num.getText().toString();
        cardNo = cardNo.replace(" ", "");
        if (TextUtils.isEmpty(cardNo)) {
            ToastUtil.showToast(activity, "请输入卡号");
            return;
        }

        // Only emptiness is checked here; the number actually submitted is phoneNum, not this
        // field's current text.
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            ToastUtil.showToast(activity, "请输入银行预留电话");
            return;
        }

        if (TextUtils.isEmpty(edit_code.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.code_empty_error));
            return;
        }
        addBank();

    }

    /**
     * 添加银行卡
     */
    private void addBank() {
        showProgress(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        params.put("realName", edit_card_name.getText().toString());
        // Only the card number is encrypted through DESHelper; the name, code, phone and ID card
        // are sent as they are.
        params.put("cardNo", DESHelper.encrypt(cardNo));
        params.put("code", edit_code.getText().toString());
        //编辑界面的银行预留电话
        params.put("phone", phoneNum);
        // The ID card comes from the profile, not from the edit_card_idcard input.
        params.put("idCard", userInfoBean.getIdCard());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_BINDCARD, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                // On success the screen simply closes; on failure it stays open with the server
                // message shown.
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 检查权限，申请必要的权限
     */
    private void checkPermission() {

        // Builds a two-entry subset of the shared permission list; the callback below matches
        // camera and storage permission names.
        String[] REQUEST_PERMISSIONS = new String[]{PermissionUtils.REQUEST_PERMISSIONS[3],
                PermissionUtils.REQUEST_PERMISSIONS[5]};

        PermissionUtils.getInstance().requestPermission(activity, REQUEST_PERMISSIONS, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object permissionName, boolean isSuccess) {
                LogUtil.i(permissionName + "........." + isSuccess);
                // Per-permission results only create the image folders once storage is granted;
                // the combined REQUEST_ALL result alone decides whether the camera opens.
                switch (String.valueOf(permissionName)) {
                    case "android.permission.CAMERA":
                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        if (isSuccess) {
                            // 创建文件夹
                            FileUtil.createAllFile();
                        }
                        break;
                    case "android.permission.REQUEST_ALL":
                        if (isSuccess) {
                            WithdrawAddBankCardActivity.this.goOcr();
                        } else {
                            showToast("权限被拒绝");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 打开ocr扫描图片
     */
    private void goOcr() {
        // The current time in milliseconds gives each capture its own file name under the images
        // folder.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "bankCard");
        // Request code 2010 is matched in onActivityResult to start recognition.
        startActivityForResult(intent, 2010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code skips recognition.
        if (requestCode == 2010 && resultCode == Activity.RESULT_OK) {
            recBankCard(activity, tempFilePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //银行卡识别
    private void recBankCard(Context ctx, String filePath) {
        showProgress();
        BankCardParams param = new BankCardParams();
        // Reads the image the camera screen wrote to tempFilePath.
        param.setImageFile(new File(filePath));

        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                String res = String.format("卡号：%s\n类型：%s\n发卡行：%s",
                        result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName());
                LogUtil.i(res);

                // Only the number is used; the card type and bank name are just logged. The text
                // passes through the same formatting watcher as typed input, and the bank name
                // lookup still waits until the field loses focus.
                edit_card_num.setText(result.getBankCardNumber());

                dismissProgress();
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors are only logged; the user sees no message.
                dismissProgress();
                LogUtil.i(error.getMessage());
            }
        });
    }

}
