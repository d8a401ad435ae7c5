/*
 * Shows the face-to-face signing materials and the bank card of one order in a
 * MaterialsFaceSignView. widgetListener creates the view and takes the OrderStateBean from
 * ModuleBaseApplication. init fires two requests: one for the materials list (type "1") and one
 * for the bank cards bound to the order. The card callback either fills in the first card or shows
 * the no-card state, possibly setting the status to 7, and then sets the view's type from this
 * activity's type. A BankCardListBean returned with request code 2016 replaces the card shown.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.BankCardListBean;
import com.fenriza.consumer.bean.MaterialsFaceToFaceBean;
import com.fenriza.consumer.view.MaterialsFaceSignView;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialsFaceToFaceActivity extends BaseActivity {



    private LinearLayout linear_view;

    private MaterialsFaceSignView materialsFaceSignView;


    private OrderStateBean orderStateBean;

    private String orderId = "";

    /**
     * Read from the saved state with "0" as the default; getCardByOrderId treats "1" and "2"
     * alike.
     */
    private String type = "0";


    @Override
    public int getContentViewId() {
        return R.layout.activity_materials_face_to_face;
    }

    @Override
    public void findViews() {

        linear_view = (LinearLayout)findViewByIds(R.id.linear_view);

    }

    @Override
    public void init(Bundle savedInstanceState) {

        if(null != savedInstanceState){
            orderId = savedInstanceState.getString("orderId","");
            type = savedInstanceState.getString("type","0");
        }
        LogUtil.e(" type  = "+type);

        // Both requests are asynchronous. Their callbacks write to materialsFaceSignView and
        // orderStateBean, which widgetListener assigns.
        loadData();
        getCardByOrderId(true);

    }

    @Override
    public void widgetListener() {

        materialsFaceSignView = new MaterialsFaceSignView(activity);
        // The view gets orderId as it is when this runs; if init has not yet restored it, the view
        // keeps the empty default.
        materialsFaceSignView.setOrderId(orderId);
        linear_view.addView(materialsFaceSignView);

        // getCardByOrderId reads this object and may call setStatus on it, so it must be assigned
        // before that callback runs.
        orderStateBean = ModuleBaseApplication.getInstance().getOrderStateBean();


    }


    /**
     * 加载面签材料列表
     */
    private void loadData() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("type","1");


        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE,params,new HttpRequestCallBack(MaterialsFaceToFaceBean.class,true){


            @Override
            public void onSuccess(Object object, String msg) {

                ArrayList<MaterialsFaceToFaceBean> lists = (ArrayList<MaterialsFaceToFaceBean>)object;

                // The whole result list goes to the view without filtering.
                materialsFaceSignView.initViewData(lists);


                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
                dismissProgress();
            }
        });



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result with request code 2016 and -1 (RESULT_OK) is handled, with the card read
        // from the "bank" extra. It is shown with the last flag true, whereas the card loaded from
        // the server uses false.
        if(2016 == requestCode && -1 == resultCode){
            BankCardListBean bankCardListBean = (BankCardListBean) data.getSerializableExtra("bank");
            if(bankCardListBean != null){
                materialsFaceSignView.initViewBankInfo(bankCardListBean.getBankName(),bankCardListBean.getCardNo(),bankCardListBean.getId(),bankCardListBean.getBankLogo(),true);
            }

        }






    }

    //查询银行卡是否上传过
    private void getCardByOrderId(boolean isFlag) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        // isFlag only decides whether the loaded card number is also passed to setNotesCardNo;
        // init calls this with true.
        RequestUtil.getInstance().get(ConfigServer.GET_CARD_BY_ORDERID,params,new HttpRequestCallBack(BankCardListBean.class,true){

            @Override
            public void onSuccess(Object object, String msg) {

                    ArrayList<BankCardListBean> listBean =(ArrayList<BankCardListBean>)object;
                    // Only the first card is shown; with two cards, the second is ignored.
                    if(listBean != null && listBean.size() > 0 ){

                        String bankName = listBean.get(0).getBankName();

                        String cardNo = listBean.get(0).getCardNo();


                         String logo =listBean.get(0).getBankLogo();

                        materialsFaceSignView.initViewBankInfo(bankName,cardNo,listBean.get(0).getId(),logo,false);

                        if(isFlag){
                            materialsFaceSignView.setNotesCardNo(cardNo);
                        }

                    }else {

                        // With no card and type "1" or "2", the status is set to 7 before the view
                        // is told no card exists; for any other type the status stays as loaded.
                        if("2".equals(type) ||
                                "1".equals(type)){

                            orderStateBean.setStatus(7);
                        }

                        materialsFaceSignView.initNoUploadBank(orderStateBean);
                    }


                // status is read after the possible change to 7. Both branches below give the same
                // result, setType("1") for type "1" or "2" and setType("0") otherwise, so status
                // only reaches the log.
                int status = orderStateBean.getStatus();

                LogUtil.e("status  "+status);


                if (status == 4 || status == 5 || status == 6){

                    if("2".equals(type) ||
                            "1".equals(type)){
                        materialsFaceSignView.setType("1");
                    }else {
                        materialsFaceSignView.setType("0");
                    }


                }else {

                    if("2".equals(type) ||
                            "1".equals(type)){
                        materialsFaceSignView.setType("1");
                    }else {
                        materialsFaceSignView.setType("0");
                    }

                }

                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
                dismissProgress();
            }
        });
    }
}
