/*
 * Runs the form's start page, pager index 0, where the user enters a name, a loan amount, one of
 * two fixed loan types and a usage note. checkData validates these inputs and also records the
 * chosen type's code. addUserInfoByDict then builds a flat JSON object from the inputs plus order,
 * city and district codes and stores it as the activity's start data, which the page at index 1
 * extends. Text watchers keep the amount to at most two decimals and show the note length out of
 * 50. For users whose audit status is "4", the name is filled from the account and locked.
 */
package com.fenriza.consumer.activity.matching;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.DictListAdapter;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 起始页
 */
public class FillInfoStartFragment extends BaseFragment {

    /**
     * Host activity, cast in init; it provides orderId, receives start data and switches pages.
     */
    private FillInfoActivity mActivity;
    private EditText edit_loan_name;
    private EditText edit_loan_money;
    private GridView grid_view_type;
    private DictListAdapter adapterType;
    /**
     * Backing list shared with adapterType; init fills it and the grid click flips its selected
     * flags in place, so notifyDataSetChanged shows the change.
     */
    private ArrayList<DictBean> arrayListType = new ArrayList<>();
    private EditText edit_explain;
    private TextView txt_explain;

    /**
     * 下一步
     **/
    private Button btn_next;

    public static FillInfoStartFragment newInstance() {
        return new FillInfoStartFragment();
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
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mActivity = (FillInfoActivity) activity;
        // Cleared first so that each init call leaves exactly the two fixed types added below.
        arrayListType.clear();
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // Audit status "4" fills the name from the account's real name and disables the field. On
        // API 23 and up the insertion action-mode menu is also suppressed through the interceptor
        // below.
        if ("4".equals(userInfoBean.getAuditStatus())) {
            edit_loan_name.setText(userInfoBean.getRealName());
            edit_loan_name.setFocusable(false);
            edit_loan_name.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                edit_loan_name.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
            }
        }
        // The adapter is created once and holds the same list object, so items added after
        // setAdapter still appear.
        if (adapterType == null) {
            adapterType = new DictListAdapter(activity, arrayListType);
            grid_view_type.setAdapter(adapterType);
        }
        // Two fixed loan types; a grid tap selects one, and checkData reads its code into
        // loanTypeCode.
        DictBean dictBean = new DictBean();
        dictBean.setName("抵押贷");
        dictBean.setCode("credit_mortgage");
        dictBean.setId("2");
        arrayListType.add(dictBean);

        DictBean dictBean1 = new DictBean();
        dictBean1.setName("信用贷");
        dictBean1.setCode("credit_loan");
        dictBean1.setId("8");
        arrayListType.add(dictBean1);
    }

    @Override
    protected void widgetListener() {
        edit_loan_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.e(" beforeTextChanged   ");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.e(" onTextChanged   ");
                // Normalizes the amount while it is typed: a leading dot gets a 0, e.g. "."
                // becomes "0.", and decimals beyond two are cut, e.g. "12.345" becomes "12.34".
                // Each setText re-enters this watcher, but the rewritten text matches neither
                // case, so it settles.
                String ppsStr = s.toString();
                if (ppsStr.contains(".")) {
                    String beforeStr = ppsStr.substring(0, ppsStr.indexOf("."));
                    if (TextUtils.isEmpty(beforeStr)) {
                        ppsStr = "0" + ppsStr;
                        edit_loan_money.setText(ppsStr);
                        // setText resets the cursor, so it is moved back to the end of the text.
                        edit_loan_money.setSelection(edit_loan_money.getText().toString().length());
                    }
                    String afterStr = ppsStr.substring(ppsStr.indexOf(".") + 1);
                    if (!TextUtils.isEmpty(afterStr)) {
                        if (afterStr.length() > 2) {
                            ppsStr = ppsStr.substring(0, ppsStr.indexOf(".") + 3);
                            edit_loan_money.setText(ppsStr);
                            edit_loan_money.setSelection(ppsStr.length());
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.e(" afterTextChanged   ");
            }
        });
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // The keyboard is hidden before validation; requestType 0 advances to index 1 on
                // success, and true lets checkData show toasts.
                KeyboardUtil.hideKeyBord(btn_next);
                isFlag = false;
                addUserInfoByDict(0, true);
            }
        });
        edit_loan_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyboardUtil.hideKeyBord(btn_next);
                }
                // Returning false lets the editor's default action handling run after the keyboard
                // is hidden.
                return false;
            }
        });

        grid_view_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared before the tapped one is set, so at most one type is
                // selected; isSelectedType also feeds hasSetData.
                isSelectedType = true;
                for (int i = 0; i < arrayListType.size(); i++) {
                    arrayListType.get(i).setSelected(false);
                }
                arrayListType.get(position).setSelected(true);
                adapterType.notifyDataSetChanged();
            }
        });

        edit_explain.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The counter shows the current length over 50, e.g. 12 characters give "12/50";
                // this watcher does not limit input.
                int intInput = editable.toString().length();
                txt_explain.setText(intInput + "/50");
            }
        });
    }

    /***
     * 检查数据
     * @param isToast
     * @return
     */
    public boolean checkData(boolean isToast) {
        // Checks run in a fixed order: name, amount present, amount range, type, usage note. The
        // first failure returns false, with a toast only when isToast is true.
        if (edit_loan_name != null && TextUtils.isEmpty(edit_loan_name.getText().toString())) {
            if (isToast) {
                ToastUtil.showToast(activity, "请输入您的称呼");
            }
            return false;
        }
        if (edit_loan_money != null && TextUtils.isEmpty(edit_loan_money.getText().toString())) {
            if (isToast) {
                ToastUtil.showToast(activity, "请输入贷款金额");
            }
            return false;
        }
        // The amount must lie between 1 and 10000 inclusive, e.g. "0.5" and "10000.01" fail while
        // "1" and "10000" pass.
        double intMoney = Double.parseDouble(edit_loan_money.getText().toString());
        if (intMoney > 10000 || intMoney < 1) {
            if (isToast) {
                ToastUtil.showToast(activity, "输入金额需在1-10000之间");
            }
            return false;
        }
        // loanTypeCode is reset here and set to the first selected type's code; addUserInfoByDict
        // reads it right after this method returns true.
        loanTypeCode = "";
        boolean isLoanType = false;
        for (int i = 0; i < arrayListType.size(); i++) {
            if (arrayListType.get(i).getSelected()) {
                isLoanType = true;
                loanTypeCode = arrayListType.get(i).getCode();
                break;
            }
        }
        if (isLoanType) {
            if (TextUtils.isEmpty(edit_explain.getText().toString())) {
                if (isToast) {
                    showToast("请输入贷款用途");
                }
                return false;
            }
            return true;
        } else {
            if (isToast) {
                showToast("请选择贷款方式");
            }
            return false;
        }

    }

    /**
     * Written only by checkData and read by addUserInfoByDict when building the start data.
     */
    private String loanTypeCode;

    /***
     * 基本信息保存
     */
    public void addUserInfoByDict(final int requestType, boolean isPrompt) {
        // Without network the no-network view is shown and nothing is validated or stored, for
        // both button and hide-triggered saves.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }
        if (!checkData(isPrompt)) {
            // Failed validation sets the pager back to this page, index 0.
            mActivity.setCurrentItem(0);
            return;
        }
        // The usage note is kept on the application object and is not part of the JSON built
        // below.
        App.getInstance().loansAreUsedFor = edit_explain.getText().toString();
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", edit_loan_name.getText().toString());
        params.put("money", edit_loan_money.getText().toString());
        params.put("orderId", mActivity.orderId);
        params.put("unit", "万");
        params.put("loanTypeCode", loanTypeCode);
        params.put("fromType", "3");
        // City and district codes come from the location bean held by the base application.
        params.put("cityCode", ModuleBaseApplication.getInstance().getLocationBean().getCityCode());
        params.put("adCode", ModuleBaseApplication.getInstance().getLocationBean().getAdCode());
        JSONObject jsonObject = new JSONObject(params);
        // This flat object becomes start data; the page at index 1 parses it and adds its own
        // "first" key.
        mActivity.setStartData(jsonObject.toString());
        // requestType 1, used when the page is hidden, stores the data without moving the pager.
        if (requestType == 0) {
            mActivity.setCurrentItem(1);
        }
    }

    /**
     * When true, hiding the page saves silently; this class only clears it, in the button handler.
     */
    public boolean isFlag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page with isFlag set saves with toasts off and no page switch.
        if (isFlag && !isVisibleToUser) {
            addUserInfoByDict(1, false);
        }
    }

    /**
     * 是否设置
     */
    public boolean isSetData = false;
    /**
     * 是否选中选择
     */
    public boolean isSelectedType = false;


    /**
     * Updates isSetData in only two cases. It becomes true when name, amount and note are all
     * blank after trimming and no type was tapped, and false when all three are filled and a type
     * was tapped. Any mix keeps the previous value, which starts false. This class never resets
     * isSelectedType after a tap.
     */
    public boolean hasSetData() {
        String loanName = edit_loan_name.getText().toString().trim();
        String loanMoney = edit_loan_money.getText().toString().trim();
        String loanExplain = edit_explain.getText().toString().trim();
        boolean isLoanName = TextUtils.isEmpty(loanName);
        boolean isLoanMoney = TextUtils.isEmpty(loanMoney);
        boolean isLoanExplain = TextUtils.isEmpty(loanExplain);
        if (isLoanName && isLoanMoney && isLoanExplain && !isSelectedType) {
            isSetData = true;
        } else if (isSelectedType && !isLoanName && !isLoanMoney && !isLoanExplain) {
            isSetData = false;
        }
        return isSetData;
    }

    // 禁止复制效果的回调
    @TargetApi(23)
    private static class ActionModeCallbackInterceptor implements android.view.ActionMode.Callback {

        /**
         * Returning false stops the action mode from starting, so the locked name field shows no
         * insertion menu; the other callbacks only complete the interface.
         */
        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
        }
    }
}
