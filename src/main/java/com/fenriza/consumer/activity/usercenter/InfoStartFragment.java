/*
 * Handles the first page of the InfoLoanActivity form: a nickname, a loan amount, one of two
 * hard-coded loan types and a loan-usage text. init fills the type list and sets editability from
 * the activity's type, where "0" locks the amount and usage fields and hides the next button and
 * counter. It then calls selectOrderById, which fills the fields from an order and pre-selects the
 * type whose id matches the order's creditType. addUserInfoByDict runs checkData, which also sets
 * loanTypeCode, and stores the inputs as flat JSON through setStartData. With outStyle 0 it then
 * moves the pager to index 1. Text watchers keep the amount to at most two decimals and show the
 * usage length as "n/50".
 */
package com.fenriza.consumer.activity.usercenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InfoStartFragment extends BaseFragment {

    private Button btn_next;

    private EditText edit_loan_money;

    private EditText edit_explain;

    private TextView txt_explain;

    private EditText edit_loan_name;

    private InfoLoanActivity mActivity;

    /**
     * The same list instance backs DictListAdapter, so selection flags are changed in place and
     * shown after notifyDataSetChanged.
     */
    private ArrayList<DictBean> arrayListType = new ArrayList<>();
    private DictListAdapter adapterType;
    private GridView grid_view_type;

    /**
     * Read in setUserVisibleHint: while true, hiding this page saves with outStyle 1; the next
     * button resets it to false.
     */
    public boolean isFlag = false;

    /**
     * Set by checkData to the code of the first selected type, or to "" if none is selected.
     * addUserInfoByDict reads it only after checkData has passed.
     */
    private String loanTypeCode;


    public InfoStartFragment() {
    }

    public static InfoStartFragment newInstance() {
        InfoStartFragment fragment = new InfoStartFragment();
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_fill_info_start;
    }

    @Override
    protected void findViews() {
        btn_next = findViewByIds(R.id.btn_next);

        edit_explain = findViewByIds(R.id.edit_explain);

        txt_explain = findViewByIds(R.id.txt_explain);

        edit_loan_name = findViewByIds(R.id.edit_loan_name);

        edit_loan_money = findViewByIds(R.id.edit_loan_money);

        grid_view_type = findViewByIds(R.id.grid_view_type);

        // Nicknames are capped at 18 characters, and EmojiInputFilter is applied as well.
        edit_loan_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new EmojiInputFilter()});//过滤输入表情


    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mActivity = (InfoLoanActivity) activity;

        // Cleared before the two types are re-added so that repeated init calls do not duplicate
        // grid items; the adapter is created only once.
        arrayListType.clear();
        if (adapterType == null) {
            adapterType = new DictListAdapter(activity, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
        // In type "0" the usage text cannot be edited or selected, and both the next button and
        // the character counter are hidden.
        if ("0".equals(mActivity.type)) {
            edit_explain.setEnabled(false);
            edit_explain.setLongClickable(false);
            edit_explain.setTextIsSelectable(false);
            btn_next.setVisibility(View.GONE);
            txt_explain.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
            txt_explain.setVisibility(View.VISIBLE);
        }

        setEditAble();

        // List order sets grid positions. The ids "2" and "8" are what selectOrderById compares
        // with the order's creditType.
        DictBean dictBean = new DictBean();
        dictBean.setName("抵押贷");
        dictBean.setCode("credit_mortgage");
        dictBean.setId("2");
        arrayListType.add(dictBean);

        dictBean = new DictBean();
        dictBean.setName("信用贷");
        dictBean.setCode("credit_loan");
        dictBean.setId("8");
        arrayListType.add(dictBean);
        // Runs after both types are in the list so the response can mark the matching one.
        selectOrderById();

    }

    @Override
    protected void widgetListener() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before validation, then saves with toasts and moves to page
                // index 1 if the checks pass.
                KeyboardUtil.hideKeyBord(btn_next);
                isFlag = false;
                addUserInfoByDict(0, true);
            }
        });

        edit_loan_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e(" beforeTextChanged   ");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(" onTextChanged   ");
                String text = s.toString();
                // Example: ".5" becomes "0.5", and "12.345" is cut to "12.34", using indexOf(".")
                // + 3. Each setText re-enters this method, but the second pass finds nothing to
                // change, so it stops there.
                if (text.contains(".")) {
                    String pointLeft = text.substring(0, text.indexOf("."));
                    if (TextUtils.isEmpty(pointLeft)) {
                        text = "0" + text;
                        edit_loan_money.setText(text);
                        edit_loan_money.setSelection(edit_loan_money.getText().toString().length());
                    }
                    // This uses the possibly "0"-prefixed text, so the index matches what the
                    // field now holds.
                    String pointRight = text.substring(text.indexOf(".") + 1);
                    if (!TextUtils.isEmpty(pointRight)) {
                        if (pointRight.length() > 2) {
                            text = text.substring(0, text.indexOf(".") + 3);
                            edit_loan_money.setText(text);
                            edit_loan_money.setSelection(text.length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(" afterTextChanged   ");
            }
        });

        edit_loan_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // On the Done action the keyboard is hidden. Returning false leaves the editor's
                // default handling in place.
                if (arg1 == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyBord(btn_next);
                }
                return false;
            }
        });
        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every item is cleared, then the tapped position is set. In type
                // "0" taps change nothing.
                if (!"0".equals(mActivity.type)) {
                    for (int i = 0; i < arrayListType.size(); i++) {
                        arrayListType.get(i).setSelected(false);
                    }
                    arrayListType.get(position).setSelected(true);
                    adapterType.notifyDataSetChanged();
                }
            }
        });

        edit_explain.addTextChangedListener(new TextWatcherImpl() {
                                                @Override
                                                public void afterTextChanged(Editable editable) {
                                                    super.afterTextChanged(editable);
                                                    // For example, 12 characters show "12/50".
                                                    int length = editable.toString().length();
                                                    txt_explain.setText(length + "/50");
                                                }
                                            }
        );
    }

    /**
     * Checks run in order: amount present, then loan-type scan, then amount in 1..10000 inclusive,
     * then a type selected, then usage non-empty. It returns false at the first failure, and
     * isToast only controls whether a message appears. Example: 0.5 fails the range check, and
     * 10000 passes it. loanTypeCode is updated even when a later check fails.
     */
    public boolean checkData(boolean isToast) {
        if (EmptyCheckUtil.isEmpty(edit_loan_money.getText().toString())) {
            if (isToast) {
                ToastUtil.showToast(activity, "请输入贷款金额");
            }
            return false;
        }
        loanTypeCode = "";
        boolean isSelect = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                isSelect = true;
                loanTypeCode = arrayListType.get(i).getCode();
                break;
            }
        }
        // The text is known to be non-empty here.
        double money = Double.parseDouble(edit_loan_money.getText().toString());
        if (money > 10000 || money < 1) {
            if (isToast) {
                ToastUtil.showToast(activity, "输入金额需在1-10000之间");
            }
            return false;
        }

        if (!isSelect) {
            if (isToast) {
                showToast("请选择贷款方式");
            }
            return false;
        }

        if (TextUtils.isEmpty(edit_explain.getText().toString())) {
            if (isToast) {
                showToast("请输入贷款用途");
            }
            return false;
        }
        return true;
    }

    /**
     * 保存基本信息，如果outStyle==0,表示可以跳转
     */
    public void addUserInfoByDict(final int outStyle, boolean isToast) {
        if (!checkData(isToast)) {
            return;
        }

        // The usage text is stored on the App singleton before the JSON is built.
        App.getInstance().loansAreUsedFor = edit_explain.getText().toString();

        try {
            HashMap<String, Object> params = new HashMap<>();

            params.put("nickname", edit_loan_name.getText().toString());
            params.put("money", edit_loan_money.getText().toString());
            // Only orderId is sent here, while selectOrderById falls back to lastOrderId when
            // orderId is empty.
            params.put("orderId", mActivity.orderId);
            // A fixed unit string is sent alongside the raw amount text.
            params.put("unit", "万");
            params.put("loanTypeCode", loanTypeCode);


            // fromType, cityCode and adCode are sent only when the activity's type is not "4"; the
            // two codes come from the shared location bean.
            if (!mActivity.type.equals("4")) {
                params.put("fromType", "3");
                params.put("cityCode", ModuleBaseApplication.getInstance().getLocationBean().getCityCode());
                params.put("adCode", ModuleBaseApplication.getInstance().getLocationBean().getAdCode());
            }

            JSONObject jsonObject = new JSONObject(params);
            // The new JSON replaces any earlier start data in full.
            mActivity.setStartData(jsonObject.toString());

            if (outStyle == 0) {
                mActivity.setCurrentItem(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEditAble() {
        // In type "0" the amount field cannot take focus or long clicks, so it is display-only.
        if ("0".equals(mActivity.type)) {
            edit_loan_money.setLongClickable(false);
            edit_loan_money.setFocusable(false);
            edit_loan_money.setFocusableInTouchMode(false);
        } else {
            edit_loan_money.setLongClickable(true);
            edit_loan_money.setFocusable(true);
            edit_loan_money.setFocusableInTouchMode(true);
        }
    }

    /**
     * 接单大厅订单详情(带个人基本信息)
     */
    private void selectOrderById() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();

        // Uses orderId when it is non-empty and lastOrderId otherwise.
        if (!TextUtils.isEmpty(mActivity.orderId)) {
            params.put("orderId", mActivity.orderId);
        } else {
            params.put("orderId", mActivity.lastOrderId);
        }
        RequestUtil.getInstance().post(ConfigServer.RECEIVE_SELECT_ORDER_BY_ID, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();

                // Each missing key defaults to "", leaving the field empty.
                edit_loan_money.setText(OrgJsonUtil.optString((String) result, "loan", ""));
                edit_explain.setText(OrgJsonUtil.optString((String) result, "loansAreUsedFor", ""));

                String creditType = OrgJsonUtil.optString((String) result, "creditType", "");

                edit_explain.setSelection(edit_explain.getText().length());

                UserInfoBean userInfo = ModuleBaseApplication.getInstance().getUserInfoBean();

                // When the user's audit status is "4", the nickname is the account's real name and
                // the field is locked. Otherwise it takes the order's "appellation" and stays
                // editable.
                if ("4".equals(userInfo.getAuditStatus())) {
                    edit_loan_name.setText(userInfo.getRealName());
                    edit_loan_name.setLongClickable(false);
                    edit_loan_name.setFocusable(false);
                    edit_loan_name.setFocusableInTouchMode(false);
                } else {
                    edit_loan_name.setText(OrgJsonUtil.optString((String) result, "appellation", ""));
                    edit_loan_name.setSelection(edit_loan_name.getText().length());
                    edit_loan_name.setLongClickable(true);
                    edit_loan_name.setFocusable(true);
                    edit_loan_name.setFocusableInTouchMode(true);
                }

                // Only the first type whose id equals creditType is selected. With no match
                // nothing is selected, and checkData will ask the user to choose.
                for (int i = 0; i < arrayListType.size(); i++) {
                    if (arrayListType.get(i).getId().equals(creditType)) {
                        arrayListType.get(i).setSelected(true);
                        adapterType.notifyDataSetChanged();
                        break;
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saves with toasts when the page is hidden while isFlag is set; outStyle 1 keeps the
        // current page.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, true);
        }
    }

}
