/*
 * Lists bank cards with one extra footer row at the end that offers adding a card. Clicks on a
 * card, its delete icon or the footer go to an IBankClickListener. Without data the list still
 * shows the footer alone. The type passed to the constructor controls whether delete icons show.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.List;

public class BankCardListNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<BankCardListBean> mData;
    /**
     * View type for a card row, while FOOT_ITEM marks the trailing add-card row.
     */
    private final int ITEM = 1;
    private final int FOOT_ITEM = 2;

    private IBankClickListener mListener;
    /**
     * "0" shows each card's delete icon, and any other value hides it.
     */
    private String type = "0";

    public void setListener(IBankClickListener listener) {
        this.mListener = listener;
    }

    public BankCardListNewAdapter(Context context, String type) {
        this.mContext = context;
        this.type = type;
    }

    public void setData(List<BankCardListBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for an empty list or a negative position. A position at or past the end is
     * passed to List.get, which throws.
     */
    public BankCardListBean getItem(int pos) {
        if(mData.size()>0&&pos>=0)
            return mData.get(pos);
        return null;
    }

    public List<BankCardListBean> getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than ITEM gets the footer layout.
        if (viewType == ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card, parent, false);
            return new BankViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_foot, parent, false);
            return new FootBankViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootBankViewHolder) {
            FootBankViewHolder footViewHolder = (FootBankViewHolder) holder;
            footViewHolder.addBank.setOnClickListener(new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View v) {
                    if (mListener != null) {
                        mListener.onAddBankListener();
                    }
                }
            });
        } else {
            // Card rows occupy positions 0 to size-1, so the position indexes mData directly.
            BankCardListBean bankCardListBean = mData.get(position);
            BankViewHolder viewHolder = (BankViewHolder) holder;
            viewHolder.bankName.setText(bankCardListBean.getBankName());

            int length = bankCardListBean.getCardNo().length();
            // For example a card number of length 16 shows characters 12 to 15. A number shorter
            // than four would throw.
            viewHolder.bankCard.setText(bankCardListBean.getCardNo().substring(length-4,length));
            if ("0".equals(type)) {
                viewHolder.delICon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delICon.setVisibility(View.GONE);
            }

            // A logo loaded asynchronously is set on the holder captured here and also cached on
            // disk under the logo URL. A null result is ignored.
            YmUtils.getInstance().loadBitmap(bankCardListBean.getBankLogo(), result -> {
                if (result != null) {
                    GlideUtil.loadImage(mContext, result,
                            viewHolder.bankIcon, R.drawable.default_heard_icon,R.drawable.default_heard_icon, null);
                    CacheDisk.getInstance(mContext).putDrawable(bankCardListBean.getBankLogo(), result);
                }
            });

            viewHolder.delICon.setOnClickListener(new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View v) {
                    if (mListener != null) {
                        // Reports the position the row had when bound. A later change that skips
                        // rebinding would leave this value stale.
                        mListener.onDelBankListener(position);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View v) {
                    if (mListener != null) {
                        mListener.onItemClickListener(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer, so 3 cards give 4 items with the footer at position 3.
        // With null data the count is just 1.
        return mData != null ? mData.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // without data only the footer is shown
        if (mData == null || position == mData.size()) {
            // Position equal to the list size is the slot after the last card.
            return FOOT_ITEM;
        } else {
            return ITEM;
        }
    }

    public class BankViewHolder extends RecyclerView.ViewHolder {

        TextView bankName, bankCard;
        ImageView bankIcon, delICon;

        public BankViewHolder(View view) {
            super(view);
            bankName = view.findViewById(R.id.txt_name);
            bankCard = view.findViewById(R.id.txt_bank_card);
            bankIcon = view.findViewById(R.id.img_photo);
            delICon = view.findViewById(R.id.img_del);
        }
    }

    public class FootBankViewHolder extends RecyclerView.ViewHolder {

        TextView addBank;

        public FootBankViewHolder(View view) {
            super(view);
            addBank = view.findViewById(R.id.txt_add_bank);
        }
    }

    /**
     * Implemented by the host screen. Each callback is skipped while no listener is set.
     */
    public interface IBankClickListener{

        void onAddBankListener();

        void onDelBankListener(int position);

        void onItemClickListener(int position);
    }

}
