/*
 * Binds a bank card to the signed-in user after collecting the card number, the reserved phone
 * number and an SMS code. The user's real name and ID number come from the application's cached
 * user info. Leaving the card field runs a server lookup, and the code it returns decides whether
 * submission is allowed. The send-code button checks the phone number, requests an SMS and starts
 * a 60-second countdown. A camera capture, opened after a runtime permission request, writes a
 * photo whose path is passed to OCR to fill in the card number. A successful bind sets RESULT_OK
 * and finishes, and hands back the first returned card when the screen was opened with type "2".
 */
package com.fenriza.consumer.activity.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.DESHelper;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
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
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;
    private TextView btn_code;
    private TextView txt_agreement;
    private EditText
            edit_phone,
            edit_card_num,
            edit_code;
    private TextView
            edit_card_idcard,
            edit_card_name;
    private View img_ocr;

    /**
     * Read once in init; it supplies the displayed name and ID and the idCard value sent by
     * addBank.
     */
    private UserInfoBean userInfoBean;
    /**
     * Both come from the launch bundle. Only type "2" changes what addBank returns to the caller,
     * and orderId is read only by bindOrderCard.
     */
    private String
            type = "0",
            orderId = "";//订单号
    /**
     * Copies of the inputs with spaces removed. cardNum is set in checkData, while phoneNum is set
     * only in checkPhone.
     */
    private String
            cardNum,
            phoneNum;
    /**
     * Result code of the last card-number lookup. It starts at 1, so checkData refuses to submit
     * until a lookup has stored some other code.
     */
    private int resp_code = 1;
    /**
     * Created lazily by startTimer and reused on later sends; onDestroy cancels it and clears it.
     */
    private CountDownUtil countDownUtil = null;

    /**
     * Set by goOcr just before the camera opens, and read back in onActivityResult as the photo to
     * recognise.
     */
    private String tempFilePath = "";
    private TextView mBankHintTv;

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        txt_agreement = findViewByIds(R.id.txt_agreement);
        edit_card_num = findViewByIds(R.id.edit_card_num);
        edit_card_name = findViewByIds(R.id.edit_card_name);
        edit_card_idcard = findViewByIds(R.id.edit_card_idcard);
        img_ocr = findViewByIds(R.id.img_ocr);
        mBankHintTv = findViewById(R.id.bank_hint_tv);
        // Formatters are attached to the phone and card fields; every later read of these fields
        // strips spaces before using the value.
        TextWatcherFormat.phoneFormat(edit_phone);
        TextWatcherFormat.bankFormat(edit_card_num, null);
    }

    @Override
    public void init(Bundle bundle) {
        // Without a bundle, type stays "0" and orderId stays "". A missing key gives null, which
        // addBank's "2".equals check treats as any other type.
        if (bundle != null) {
            type = bundle.getString("type");
            orderId = bundle.getString("orderId");
        }
        // The OCR access token is set up here, before the camera flow can reach recBankCard.
        OcrUtil.getInstance().initAccessTokenWithAkSk(activity.getApplicationContext());

        title_view.setTitle("添加银行卡");
        userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // Name and ID are display-only and filled from the cached user info, not typed by the
        // user.
        edit_card_name.setText(userInfoBean.getRealName());
        edit_card_idcard.setText(userInfoBean.getIdCard());
        //银行卡失焦监听
        edit_card_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The lookup runs only when the field loses focus and the stripped number is
                // non-empty; for example "6222 0200" becomes "62220200".
                String data = edit_card_num.getText().toString().replace(" ", "");
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(data)) {
                        getBankName(data);
                    }
                }
            }
        });

    }

    /**
     * Sends the card number as a bankNo query parameter with an empty body. Code 0 shows the
     * server message in grey and any other code shows it in red. A JSON parse error leaves
     * resp_code unchanged, and a network failure is ignored.
     */
    private void getBankName(String data) {
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigServer.GET_BANK_NAME + "?bankNo=" + data;
        RequestUtil.getInstance().post(url, params, new BaseRequestCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    LogUtil.e("result " + result);
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // Stored so that checkData can gate submission on it.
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

            @Override
            public void onFailure(Throwable paramThrowable) {
            }
        });
    }

    @Override
    public void widgetListener() {
        // Every click handler goes through IForbidClickListener.
        title_view.setLeftBtnImg();
        btn_code.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                if (checkPhone()) {
                    requestCheckCode();
                }
            }
        });
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                checkData();
            }
        });
        img_ocr.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                checkPermission();
            }
        });
        txt_agreement.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                selectByCode();
            }
        });
    }

    /**
     * Fetches the record for the fixed code "ym006", then opens its content field in
     * WebBaseActivity under INTENT_KEY_STRING. A failed request does nothing.
     */
    private void selectByCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", "ym006");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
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
     * Stores the trimmed, space-free number in phoneNum before validating it, so phoneNum keeps
     * the last value read even when it fails. Shows a toast and returns false if the number is
     * empty or fails RegexUtil.isMobile.
     */
    private boolean checkPhone() {
        phoneNum = edit_phone.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(activity, getString(R.string.phone_empty));
            return false;
        } else if (!RegexUtil.isMobile(phoneNum)) {
            ToastUtil.showToast(activity, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    /**
     * Sends the SMS request for phoneNum. Both outcomes dismiss the progress dialog, and only
     * success starts the countdown.
     */
    private void requestCheckCode() {
        showProgress();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                startTimer();
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String resCode, String resMsg) {
                dismissProgress();
                showToast(resMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so that it stops firing its callbacks after the screen is
        // destroyed.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Each call restarts the same CountDownUtil for 60000 ms. While it runs, the button is
     * disabled and shows the seconds left, such as "59s"; when it finishes, the button is enabled
     * again and shows its send text.
     */
    private void startTimer() {
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondUntilFinished) {
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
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
        countDownUtil.start(60000);
    }

    /**
     * Checks run in a fixed order, and the first failing check shows its toast and returns without
     * submitting.
     */
    private void checkData() {
        cardNum = edit_card_num.getText().toString();
        cardNum = cardNum.replace(" ", "");
        if (TextUtils.isEmpty(cardNum)) {
            ToastUtil.showToast(this, "请输入卡号");
            return;
        }
        // Only the value 1 blocks submission here; any other stored code lets it through.
        if (resp_code == 1) {
            ToastUtil.showToast(this, "请输入正确的卡号");
            return;
        }
        // phoneNum is not read again from the field here. It holds whatever checkPhone last stored
        // and is empty if send-code was never pressed.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, "请输入银行预留电话");
            return;
        }
        if (TextUtils.isEmpty(edit_code.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.code_empty_error));
            return;
        }
        addBank();
    }

    /**
     * 添加绑定银行卡
     */
    private void addBank() {
        // The card number goes through DESHelper.encrypt before sending. The ID comes from the
        // cached user info rather than from the display field. The response is parsed into
        // BankCardListBean results.
        showProgress(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        params.put("realName", edit_card_name.getText().toString());
        params.put("cardNo", DESHelper.encrypt(cardNum));
        params.put("code", edit_code.getText().toString());
        params.put("phone", phoneNum);
        params.put("idCard", userInfoBean.getIdCard());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_BINDCARD, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                // With type "2", it posts MyProductEvent(2) and returns the first card under the
                // "bank" extra. This branch acts only when the list holds at least one card.
                if ("2".equals(type)) {
                    ArrayList<BankCardListBean> bean = (ArrayList<BankCardListBean>) result;
                    if (bean != null && bean.size() > 0) {
                        BankCardListBean bankCardListBean = bean.get(0);
                        EventBusUtils.post(new MyProductEvent(2));
                        dismissProgress();
                        showToast(msg);
                        Intent intent = new Intent();
                        intent.putExtra("bank", bankCardListBean);
                        setResult(RESULT_OK, intent);
                        IntentUtil.finish(activity);
                    }
                } else {
                    // Any other type finishes with RESULT_OK and no result data.
                    dismissProgress();
                    showToast(msg);
                    setResult(RESULT_OK);
                    IntentUtil.finish(activity);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    //请求动态权限
    private void checkPermission() {
        PermissionUtils permission = PermissionUtils.getInstance();
        // Asks for entries 3 and 5 of PermissionUtils.REQUEST_PERMISSIONS together.
        String[] REQUEST_PERMISSIONS = {PermissionUtils.REQUEST_PERMISSIONS[3], PermissionUtils.REQUEST_PERMISSIONS[5]};
        permission.requestPermission(activity, REQUEST_PERMISSIONS, new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object permissionName, boolean isSuccess) {
                LogUtil.i(permissionName + ".........".concat(isSuccess + ""));
                // The callback reports permissions by name. The "android.permission.REQUEST_ALL"
                // case decides whether the camera opens.
                switch (String.valueOf(permissionName)) {
                    case "android.permission.CAMERA":

                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        if (isSuccess) {
                            // When storage is granted, FileUtil.createAllFile is called.
                            FileUtil.createAllFile();
                        }

                        break;
                    // 所有请求的权限处理完毕
                    case "android.permission.REQUEST_ALL":
                        if (isSuccess) {
                            goOcr();
                        } else {
                            showToast("权限被拒绝");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 绑定到订单
     */
    private void bindOrderCard(BankCardListBean bean) {
        // Posts the card's id together with orderId. On success it posts MyProductEvent(2), sets
        // RESULT_OK and finishes, and on failure it shows the server message.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cardId", bean.getId());
        RequestUtil.getInstance().postJson(ConfigServer.BIND_ORDER_CARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                EventBusUtils.post(new MyProductEvent(2));
                dismissProgress();
                showToast(msg);
                setResult(RESULT_OK);
                IntentUtil.finish(activity);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void goOcr() {
        // A timestamped name keeps each capture unique, for example PATH_IMAGES + "123.jpg". The
        // camera is told to write its photo there in bankCard mode.
        tempFilePath = ConstantFile.PATH_IMAGES + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("outputFilePath", tempFilePath);
        intent.putExtra("contentType", "bankCard");
        // onActivityResult matches on request code 2010.
        startActivityForResult(intent, 2010);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for 2010 starts recognition; a cancelled capture leaves the card
        // field unchanged.
        if (requestCode == 2010 && resultCode == RESULT_OK) {
            recBankCard(activity, tempFilePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recognises the photo at filePath and, on success, writes the card number into the field.
     * Setting the text does not call getBankName itself; the lookup still runs when the field
     * loses focus.
     */
    private void recBankCard(final Context ctx, String filePath) {
        showProgress();
        BankCardParams param = new BankCardParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(ctx).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                // The number, type and issuing bank are only logged.
                String res = String.format("卡号：%s\n类型：%s\n发卡行：%s", result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName());
                LogUtil.i(res);
                edit_card_num.setText(result.getBankCardNumber());
                dismissProgress();
            }

            @Override
            public void onError(OCRError error) {
                // Recognition errors are only logged, and the field keeps its previous value.
                dismissProgress();
                LogUtil.i(error.getMessage());
            }
        });
    }
}
