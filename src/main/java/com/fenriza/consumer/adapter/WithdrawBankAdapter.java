/*
 * Lists bank cards for withdrawal, showing each card's bank name and card ending. The row whose
 * layout position equals the stored position is highlighted and shows a selected mark.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.List;

public class WithdrawBankAdapter extends BaseQuickAdapter<BankCardListBean, BaseViewHolder> {


    /**
     * -1 matches no layout position, since positions start at 0, so no card is highlighted until
     * setPosition is called.
     */
    private int position = -1;

    public WithdrawBankAdapter(List<BankCardListBean> data) {
        super(R.layout.item_withdraw_bank, data);
    }

    /**
     * Only stores the index; the caller has to notify the adapter for the highlight to move.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardListBean item) {
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_code = helper.getView(R.id.txt_code);
        ImageView iv_selected = helper.getView(R.id.iv_selected);

        txt_name.setText(item.getBankName());

        // Shows the last four characters: "6222020012345678" becomes "(5678)"; a null or empty
        // number leaves txt_code unchanged.
        String cardNo = item.getCardNo();
        if(!TextUtils.isEmpty(cardNo)){
            txt_code.setText("("+cardNo.substring(cardNo.length()-4)+")");
        }

        // The selected row turns both texts the accent color and shows the mark; every other row
        // resets to the default color with the mark gone.
        if (position == helper.getLayoutPosition()) {
            txt_name.setTextColor(getContext().getResources().getColor(R.color.color_F57257));
            txt_code.setTextColor(getContext().getResources().getColor(R.color.color_F57257));
            iv_selected.setVisibility(View.VISIBLE);
        } else {
            txt_name.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            txt_code.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            iv_selected.setVisibility(View.GONE);
        }



    }
}
