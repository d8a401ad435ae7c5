/*
 * Shows the materials for one order inside a MaterialsAuditView added to linear_view, and chooses
 * which data to load from type. When type is "1", it first fetches the images already uploaded for
 * the order. If no returned entry has a non-empty first image name, it falls back to the list of
 * materials still required; for any other type that list is loaded directly. Results are handed to
 * the view together with orderId, activity results are forwarded to the view, and onDestroy
 * detaches and drops the view.
 */
package com.fenriza.consumer.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MaterialsAlreadyUploadBean;
import com.fenriza.consumer.bean.MaterialsBean;
import com.fenriza.consumer.view.MaterialsAuditView;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialsActivity extends BaseActivity {


    private LinearLayout linear_view;

    private MaterialsAuditView materialsAuditView;

    private String orderId = "";
    /**
     * Decides which request init starts; it is read from the saved state with "1" as the default,
     * so without a stored value the already-uploaded path is taken.
     */
    private String type = "1";//是否上传过面签材料，0 未上传，1已上传


    @Override
    public int getContentViewId() {
        return R.layout.activity_materials;
    }

    @Override
    public void findViews() {
        linear_view = (LinearLayout)findViewByIds(R.id.linear_view);
    }

    @Override
    public void init(Bundle savedInstanceState) {


        // orderId and type are read only from savedInstanceState; when it is null the field
        // defaults stay, so orderId is sent as an empty string.
        if(null != savedInstanceState){
            orderId = savedInstanceState.getString("orderId","");
            type = savedInstanceState.getString("type","1");
        }



        // The view is created and attached before either request starts, because both success
        // callbacks write into it.
        materialsAuditView = new MaterialsAuditView(activity);
        linear_view.addView(materialsAuditView);

        if("1".equals(type)){
            getMaterialImgByOrder();
        }else {
            getDemandMaterialByOderAndType();
        }

    }

    @Override
    public void widgetListener() {

    }


    /**
     * 已经上传过面签材料接口
     */
    private void getMaterialImgByOrder() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);

        // The callback is built with MaterialsAlreadyUploadBean.class, and onSuccess casts its
        // result to an ArrayList of that type.
        RequestUtil.getInstance().get(ConfigServer.GET_MATERIAL_IMGBYORDER,params,new HttpRequestCallBack(MaterialsAlreadyUploadBean.class,true){

            @Override
            public void onSuccess(Object object, String msg) {


                ArrayList<String> imgList = new ArrayList<>();

                ArrayList<MaterialsAlreadyUploadBean> materialsAlreadyUploadBean = (ArrayList<MaterialsAlreadyUploadBean>)object;

               // imgList only decides the branch below and is not passed on. Example: three
               // entries whose first images are "", "a.jpg" and an empty list give imgList of size
               // 1, so the already-uploaded view is shown.
               for(int i=0;i< materialsAlreadyUploadBean.size();i++){

                   MaterialsAlreadyUploadBean temp = materialsAlreadyUploadBean.get(i);

                   // Only the first image of each entry is checked. An entry whose image list is
                   // empty is skipped.
                   if(temp.getImgList().isEmpty()){
                       continue;
                   }
                   MaterialsAlreadyUploadBean.ImgListBean imgListBeans = temp.getImgList().get(0);

                   String imgUrl = imgListBeans.getImgName();

                   if(!TextUtils.isEmpty(imgUrl)){
                       imgList.add(imgUrl);
                   }

               }



               if(imgList.size() > 0){
                    // With even one usable image, the whole entry list is given to the view,
                    // including entries with no image.
                    materialsAuditView.initViewAlreadyData(materialsAlreadyUploadBean);
                    materialsAuditView.setOrderId(orderId);
               }else {
                   // 没有已上传的图片时加载需上传的材料
                   getDemandMaterialByOderAndType();
               }


                // Runs on both branches; on the fallback branch the second request's callbacks
                // also dismiss progress.
                dismissProgress();

            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
                dismissProgress();
            }
        });

    }

    /**
     * Requests the materials still to be uploaded. The "0" put under type is a request parameter,
     * separate from this activity's type field; MaterialsFaceToFaceActivity sends "1" to the same
     * endpoint.
     */
    private void getDemandMaterialByOderAndType(){

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId",orderId);
        params.put("type","0");

        RequestUtil.getInstance().postJson(ConfigServer.GET_DEMAND_MATERIAL_BYODERANDTYPE,params,new HttpRequestCallBack(MaterialsBean.class,true){

            @Override
            public void onSuccess(Object object, String msg) {


                ArrayList<MaterialsBean> materialsBeans = (ArrayList<MaterialsBean>)object;


                // A null or empty list leaves the view unchanged and shows no message.
                if(materialsBeans != null){
                    if(materialsBeans.size() > 0){
                        materialsAuditView.initViewData(materialsBeans);

                        materialsAuditView.setOrderId(orderId);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards every result to the audit view before the base class handles it; the null check
        // skips forwarding once onDestroy has cleared the field.
        if(null != materialsAuditView){
            materialsAuditView.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OssFileDownLoadUtil.getInstance().getOSSClient(null);


        // Removes the view from its parent and clears the reference, so the null check in
        // onActivityResult then skips it.
        if(null != materialsAuditView){
            linear_view.removeView(materialsAuditView);
            materialsAuditView = null;
        }


    }
}
