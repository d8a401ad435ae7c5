/*
 * Shows the bank card chosen for an order next to the selected face-to-face sign materials, and
 * binds that card to the order. The host fills the view through initViewData, initViewBankInfo,
 * setType and initNoUploadBank. The card fields that initViewBankInfo sets are what the next
 * button checks and sends. Tapping the add row or the edit icon opens BankCardListActivity for a
 * result. The next button posts orderId and the card id to the server, then finishes the host
 * activity, setting RESULT_OK first only when the card differs from notesCardNo.
 */
package com.fenriza.consumer.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.adapter.MaterialsFaceSignAdapter;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialsFaceSignView extends BaseViewGroup {

    private RelativeLayout linear_add_card;
    private LinearLayout linear_show_card;
    private TextView txt_name;
    private TextView txt_bank_card;
    private ImageView img_photo;
    private ImageView img_edit;
    private Button btn_next;
    private RecyclerView recyclerView;
    private MaterialsFaceSignAdapter adapter;
    private TextView edit_other;
    private ConstraintLayout mEmptyLayout;
    /**
     * Set by initViewBankInfo; cardNo and bankID must both be non-empty before the next button
     * will bind a card.
     */
    private String bankName;
    private String cardNo;
    private String bankID;
    private String orderId;
    /**
     * Card number the order already had; bindBankCard compares it with cardNo to decide whether
     * the host receives RESULT_OK.
     */
    private String notesCardNo;
    /**
     * Assigned only in the one-argument constructor, and used to set the activity result and to
     * load the bank logo.
     */
    private Activity mActivity;

    public MaterialsFaceSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MaterialsFaceSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialsFaceSignView(Context context) {
        super(context);
        // The context is cast here, so this constructor needs an Activity; any other Context
        // throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_materials_face_sign;
    }

    public void setNotesCardNo(String notesCardNo) {
        this.notesCardNo = notesCardNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void findViews() {
        linear_show_card = findViewByIds(R.id.linear_show_card);
        linear_add_card = findViewByIds(R.id.linear_add_card);
        txt_name = findViewByIds(R.id.txt_name);
        img_photo = findViewByIds(R.id.img_photo);
        txt_bank_card = findViewByIds(R.id.txt_bank_card);
        img_edit = findViewByIds(R.id.img_edit);
        btn_next = findViewByIds(R.id.btn_next);
        recyclerView = findViewByIds(R.id.recyclerView);
        edit_other = findViewByIds(R.id.edit_other);
        mEmptyLayout = findViewByIds(R.id.mEmptyLayout);
    }

    @Override
    public void widgetListener() {
        // The add row and the edit icon both start the card list with type "2", the order id and
        // request code 2016.
        linear_add_card.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(final View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("orderId", orderId);
                IntentUtil.gotoActivityForResult(context,BankCardListActivity.class, bundle,2016);
            }
        });

        img_edit.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(final View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("orderId", orderId);
                IntentUtil.gotoActivityForResult(context,BankCardListActivity.class, bundle,2016);
            }
        });

        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(final View v) {

                // A card supplied through initViewBankInfo is required; with no card number or id
                // the user is prompted and no request is sent.
                if (TextUtils.isEmpty(cardNo) || TextUtils.isEmpty(bankID)) {
                    showToast("请添加银行卡~");
                    return;
                }

                bindBankCard(bankID);

            }
        });
    }

    /**
     * 绑定银行卡
     */
    private void bindBankCard(String id) {
        // The progress indicator is dismissed in both callbacks, so success and failure both close
        // it.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cardId", id);

        RequestUtil.getInstance().postJson(ConfigServer.BIND_ORDER_CARD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                // Example: notesCardNo "6222" and cardNo "6222" just finishes the activity, while
                // a different card number sets RESULT_OK before finishing.
                if (TextUtils.equals(notesCardNo, cardNo)) {
                    IntentUtil.finish(context);
                } else {
                    mActivity.setResult(Activity.RESULT_OK);
                    IntentUtil.finish(context);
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
    public void init(Bundle bundle) {
        // initViewData hands its filtered list to this adapter, so init has to run before any data
        // is set.
        adapter = new MaterialsFaceSignAdapter();
    }

    public void initViewData(ArrayList<MaterialsFaceToFaceBean> beans) {
        // A null or empty list leaves both the list and the remark view untouched.
        if (beans != null && beans.size() > 0) {
            //有列表的时候显示列表
            ArrayList<MaterialsFaceToFaceBean> array = new ArrayList<>();
            for (MaterialsFaceToFaceBean bean : beans) {
                // A selected entry other than "其他" goes into the list, and a selected "其他" entry
                // appears only as its remark text; any other entry hides the remark view.
                if (bean.isSelected() && !"其他".equals(bean.getName())) {
                    array.add(bean);
                } else if ("其他".equals(bean.getName()) && bean.isSelected()) {
                    edit_other.setText("备注：" + bean.getRemarks());
                    edit_other.setVisibility(VISIBLE);
                } else {
                    edit_other.setVisibility(GONE);
                }
            }

            adapter.setNewInstance(array);
            // The layout manager and adapter are attached here rather than in init, so the
            // RecyclerView shows nothing until non-empty data arrives.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            recyclerView.setAdapter(adapter);
        }
    }

    public void setType(String type) {
        // Type "1" hides the next button and the edit icon; any other value changes nothing.
        // initViewBankInfo makes both visible again when a card is present, so this call must come
        // after it for them to stay hidden.
        if ("1".equals(type)) {
            btn_next.setVisibility(GONE);
            img_edit.setVisibility(GONE);
        }
    }

    /**
     * falg enables the next button and picks its gold or gray background; the button is made
     * visible in either case.
     */
    public void initViewBankInfo( String bankName, String cardNo,String bankID, String logo,boolean falg) {
        this.bankName = bankName;
        this.cardNo = cardNo;
        this.bankID = bankID;
        // Showing bank info hides the empty layout, which undoes initNoUploadBank if that ran
        // earlier.
        mEmptyLayout.setVisibility(View.GONE);
        linear_add_card.setVisibility(View.VISIBLE);

        btn_next.setEnabled(falg);

        Util.loadImage(mActivity,logo,img_photo);
        if (falg){
            btn_next.setBackgroundResource(R.drawable.selector_gold_btn);
        }else {
            btn_next.setBackgroundResource(R.drawable.selector_gray_btn);
        }
        btn_next.setVisibility(View.VISIBLE);
        // A non-empty card number shows the card row with the bank name, the number and the edit
        // icon; otherwise the add row is shown instead.
        if (!TextUtils.isEmpty(cardNo)) {
            linear_add_card.setVisibility(GONE);
            linear_show_card.setVisibility(VISIBLE);
            img_edit.setVisibility(VISIBLE);
            txt_name.setText("" + bankName);
            txt_bank_card.setText(cardNo);
        } else {
            linear_add_card.setVisibility(View.VISIBLE);
            img_edit.setVisibility(GONE);
            linear_show_card.setVisibility(GONE);
        }
    }

    public void initNoUploadBank(OrderStateBean orderStateBean) {
        int status = orderStateBean.getStatus();

        // Statuses 6, 7 and -1 show the empty layout and hide the add row and the next button;
        // other statuses leave the views as they are. A later initViewBankInfo call makes the add
        // row and the button visible again.
        if (status == 6 || status == 7 || status == -1) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            linear_add_card.setVisibility(View.GONE);
            btn_next.setVisibility(View.GONE);
        }
    }

}
