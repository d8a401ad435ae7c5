/*
 * Binds bank cards into BaseQuickAdapter rows showing the bank name, the card's last four digits
 * and the bank logo. It also shows the delete icon only while type is "0".
 */
package com.fenriza.consumer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardListBean,BaseViewHolder> {

    /**
     * "0" shows the delete icon, and any other value hides it. setType does not refresh rows
     * already bound.
     */
    private String type = "0";

    public BankCardListAdapter() {
        super(R.layout.item_bank_card);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardListBean item) {

        TextView txt_name = helper.getView(R.id.txt_name);
        ImageView img_photo = helper.getView(R.id.img_photo);
        TextView  txt_bank_card = helper.getView(R.id.txt_bank_card);
        txt_name.setText(item.getBankName());

        int length = item.getCardNo().length();
        // Shows only the last four characters, for example a card number of length 16 gives
        // substring(12, 16). A card number shorter than four characters would throw.
        txt_bank_card.setText(item.getCardNo().substring(length-4,length));
        helper.setGone(R.id.img_del,!"0".equals(type));

        // The logo arrives asynchronously. A null result leaves the image unchanged, and a loaded
        // one is also cached on disk under the logo URL.
        YmUtils.getInstance().loadBitmap(item.getBankLogo(), result -> {
            if (result != null) {
                GlideUtil.loadImage(getContext(), result,
                        img_photo, R.drawable.default_heard_icon,R.drawable.default_heard_icon, null);
                CacheDisk.getInstance(getContext()).putDrawable(item.getBankLogo(), result);
            }
        });
    }
}
