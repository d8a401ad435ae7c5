/*
 * Lists the user's complaints: handling time, a status banner, business name, complaint reason,
 * and a customer-service reply block that appears only when a reply exists.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.UserComPlaintDatasBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyComplaintAdapter extends BaseQuickAdapter<UserComPlaintDatasBean.DataBean, BaseViewHolder> {

    public MyComplaintAdapter() {
        super(R.layout.item_my_complaint);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserComPlaintDatasBean.DataBean item) {
        RelativeLayout relative_title = helper.getView(R.id.relative_title);
        helper.setText(R.id.txt_date, longToDate(item.getDealTime()));
        // Only the exact state "已提交" gets the orange banner; any other value is shown as "已处理"
        // with the gray banner.
        if (item.getState().equals("已提交")) {
            helper.setText(R.id.txt_status, "已提交");
            relative_title.setBackgroundResource(R.drawable.shape_complaint_orange_title);
        } else {
            helper.setText(R.id.txt_status, "已处理");
            relative_title.setBackgroundResource(R.drawable.shape_complaint_gray_title);
        }
        helper.setText(R.id.txt_name, item.getBusinessName());
        helper.setText(R.id.txt_content, item.getComplaintReason());
        // The reply block is hidden when serviceReply is null or empty, and its text is set either
        // way.
        helper.setGone(R.id.linear_customer_service, TextUtils.isEmpty(item.getServiceReply()));
        helper.setText(R.id.txt_service_answer, item.getServiceReply());
    }

    /**
     * Formats epoch milliseconds in the device's default time zone with Chinese date units, e.g. 0
     * in UTC gives 1970年01月01日 00:00.
     */
    public String longToDate(long lo) {
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sd.format(date);
    }
}
