/*
 * Binds each review record to one list row; BaseQuickAdapter calls convert for every row it shows.
 * The avatar arrives asynchronously from YmUtils and is guarded by a view tag. The two star
 * ratings are shown read-only, each with a text label from getResultByStar. The date string is
 * read as epoch milliseconds and formatted by longToDate.
 */
package com.fenriza.consumer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.UserCommentBeanNew;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ManagerDetailAdapter extends BaseQuickAdapter<UserCommentBeanNew.DataBean, BaseViewHolder> {
    public ManagerDetailAdapter() {
        super(R.layout.item_manager_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserCommentBeanNew.DataBean item) {
        final ImageView userIcon = helper.getView(R.id.user_icon);

        TextView userName = helper.getView(R.id.txt_name_avatar);

        RatingBar specialityRatingBar = helper.getView(R.id.speciality_ratingBar);
        RatingBar serviceRatingBar = helper.getView(R.id.service_ratingBar);

        TextView content = helper.getView(R.id.txt_content);
        TextView specialityResult = helper.getView(R.id.txt_speciality_result);
        TextView serviceResult = helper.getView(R.id.txt_service_result);
        TextView txtDate = helper.getView(R.id.txt_date);

        // The avatar is set only when the loader delivers a non-null drawable. A failed load
        // leaves the default icon, and a result for a URL the row no longer shows is ignored.
        final String headUrl = item.getHeadImgUrl();
        // The tag records which URL this row currently expects; when the view is recycled for
        // another record the tag is overwritten, so the check in the callback drops a late result
        // for the old URL.
        userIcon.setTag(R.id.user_icon, headUrl);
        // Resetting to the placeholder first keeps a recycled row from showing the previous
        // record's avatar while the new one loads.
        userIcon.setImageResource(R.drawable.default_heard_icon);
        YmUtils.getInstance().loadBitmap(headUrl, (Drawable result) -> {
            if (result!=null && TextUtils.equals((String) userIcon.getTag(R.id.user_icon), headUrl)){
                try {
                    GlideUtil.loadImage(getContext(),result,userIcon,R.drawable.default_heard_icon,R.drawable.default_heard_icon,null);
                    // A delivered drawable is also stored in the disk cache under its URL; any
                    // exception from display or caching is only printed and not rethrown.
                    CacheDisk.getInstance(getContext()).putDrawable(item.getHeadImgUrl(),result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        userName.setText(item.getUserName());
        content.setText(item.getContent());

        specialityRatingBar.setClickable(false);

        serviceRatingBar.setClickable(false);

        specialityRatingBar.setStar(item.getMajorStar());
        serviceRatingBar.setStar(item.getServiceStar());
        specialityResult.setText(getResultByStar(item.getMajorStar()));
        serviceResult.setText(getResultByStar(item.getServiceStar()));
        // getDate must hold a decimal count of milliseconds; for example "86400000" is one day
        // after the epoch and is shown as a yyyy-MM-dd date in the device's default time zone.
        txtDate.setText(longToDate(Long.parseLong(item.getDate())));
    }

    /**
     * Maps star counts 1 to 5 to rating labels; 0 and any value outside 0..5 keep the default,
     * which is the same label as 1, so 7 shows the lowest label.
     */
    private String getResultByStar(int star){
        String msg = "非常差";
        switch (star){
            case 0:{

            }
            break;
            case 1:{
                msg = "非常差";
            }
            break;
            case 2:{
                msg = "差";
            }
            break;
            case 3:{
                msg = "一般";
            }
            break;
            case 4:{
                msg = "好";
            }
            break;
            case 5:{
                msg = "非常好";
            }
            break;
        }

        return msg;
    }

    public String longToDate(long lo){
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        return sd.format(date);
    }
}
