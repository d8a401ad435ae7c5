/*
 * Shows the signed-in user's profile summary and sends taps to identity, loan-info and
 * material-photo screens according to status flags. On creation it posts the current location to
 * the order-state endpoint to learn whether material images exist, and keeps that flag in
 * hasSaveImg. Each onResume reloads the cached UserInfoBean into bean and refreshes the name,
 * avatar and status rows. The shared click handler depends on both values, and the back key closes
 * the screen directly.
 */
package com.fenriza.consumer.activity.usercenter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;

public class UserCenterActivity extends BaseActivity {

	private TextView txt_loan_info, txt_phone, txt_id_card, txt_material_info;
	private View view_loan_info, view_material, view_id_card;
	/**
	 * Reloaded on every onResume; it is null before that or when no user is cached, so the click
	 * handlers check for null.
	 */
	private UserInfoBean bean;

	private ImageView img_photo;
	/**
	 * A value of 1 means material images exist. It keeps its default of 0 when no location is
	 * known or the request fails, and it is set to 0 again on failure.
	 */
	private int hasSaveImg;

	@Override
	public int getContentViewId() {
		return R.layout.activity_user_center;
	}

	@Override
	public void findViews() {
		titleView = findViewByIds(R.id.title_view);
		img_photo = findViewByIds(R.id.img_photo);
		txt_phone = findViewByIds(R.id.txt_phone);
		txt_material_info = findViewById(R.id.txt_material_info);
		txt_id_card = findViewByIds(R.id.txt_id_card);
		txt_loan_info = findViewByIds(R.id.txt_loan_info);
		view_id_card = findViewByIds(R.id.view_id_card);
		view_loan_info = findViewByIds(R.id.view_loan_info);
		view_material = findViewByIds(R.id.view_material);

		Typeface typeFace = Typeface.createFromAsset(
				getAssets(), "fonts/number.ttf");
	}

	@Override
	public void init(Bundle savedInstanceState) {
		titleView.setTitle("个人信息");

		getOrderState();
	}

	private void getOrderState() {
		showProgress();
		LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
		// Without a location nothing is sent, so hasSaveImg stays 0 and tapping the material row
		// does nothing.
		if(locationBean == null){
			dismissProgress();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityCode", locationBean.getCityCode());
		params.put("adCode", locationBean.getAdCode());
		params.put("latitude",locationBean.getLatitude());
		params.put("longitude",locationBean.getLongitude());
		RequestUtil.getInstance().postJson(ConfigServer.METHOD_ORDERSTATE, params, new HttpRequestCallBack(OrderStateBean.class) {
			@Override
			public void onSuccess(Object result, String msg) {
				OrderStateBean bean = (OrderStateBean) result;
				hasSaveImg = bean.getHasMaterialImg();
				// Only 1 hides the material prompt; any other value, such as 0, shows it.
				if(hasSaveImg == 1){
					txt_material_info.setVisibility(View.GONE);
				}else{
					txt_material_info.setVisibility(View.VISIBLE);
				}
				dismissProgress();
			}

			@Override
			public void onFail(String code, String msg) {
				// Resetting to 0 keeps the material row inactive after a failed request.
				hasSaveImg = 0;
				dismissProgress();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing in onResume makes name and avatar changes saved to the cached bean by the
		// edit screens appear when the user returns here.
		initData();
	}

	private void initData() {
		bean = ModuleBaseApplication.getInstance().getUserInfoBean();
		if(bean == null){
			return;
		}
		LogUtil.e("PPS 名字  "+bean.getRealName());
		// The audit status may be null, so this uses the null-safe "4".equals check as below.
		if("4".equals(bean.getAuditStatus())) {
			txt_phone.setText(bean.getRealName());
		}else {
			txt_phone.setText(bean.getUsername());
		}

		Util.loadImage(activity, bean.getHeadImgUrl(),img_photo);
		// Both icons are loaded once and reused for every status row below.
		Drawable con1_icon_ok = getResources().getDrawable(R.drawable.con2_icon_ok);
		Drawable con2_icon_no = getResources().getDrawable(R.drawable.con2_icon_no);
		// Audit status "4" hides the ID-card prompt; any other value, including null, shows it
		// with the "no" icon. The icon is set in both branches so it is ready whenever the row is
		// shown.
		if ("4".equals(bean.getAuditStatus())) {
			txt_id_card.setVisibility(View.GONE);
			txt_id_card.setCompoundDrawablesWithIntrinsicBounds(con1_icon_ok, null, null, null);
		} else {
			txt_id_card.setVisibility(View.VISIBLE);
			txt_id_card.setCompoundDrawablesWithIntrinsicBounds(con2_icon_no, null, null, null);
		}

		// This block and the next one both write txt_loan_info, so the loan-info status check
		// below decides its final visibility and icon.
		if ("1".equals(bean.getBaseInfoStatus())) {
			txt_loan_info.setVisibility(View.GONE);
			txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(con1_icon_ok, null, null, null);
		} else {
			txt_loan_info.setVisibility(View.VISIBLE);
			txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(con2_icon_no, null, null, null);
		}

		if ("1".equals(bean.getLoanInfoStatus())) {
			txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(con1_icon_ok, null, null, null);
			txt_loan_info.setVisibility(View.GONE);
		} else {
			txt_loan_info.setVisibility(View.VISIBLE);
			txt_loan_info.setCompoundDrawablesWithIntrinsicBounds(con2_icon_no, null, null, null);
		}

	}

	@Override
	public void widgetListener() {
		titleView.setLeftBtnImg();
		titleView.setRightBtnTxt("编辑资料", new IForbidClickListener() {
			@Override
			public void onForbidClickListener(View view) {
				IntentUtil.gotoActivity(activity, UserInfoActivity.class);
			}
		});
		// One listener serves all three rows and chooses its action by the id of the tapped view.
		IForbidClickListener onClickListener = new IForbidClickListener() {
			@Override
			public void onForbidClickListener(View v) {
				switch (v.getId()) {
				case R.id.view_id_card:
					if(bean!=null){
						// Audit status "4" opens the auth view, and any other status opens the add
						// screen; nothing happens while bean is null.
						if ("4".equals(bean.getAuditStatus())) {
							IntentUtil.gotoActivity(activity, IDCardAuthActivity.class);
						} else {
							IntentUtil.gotoActivity(activity, IDCardAddActivity.class);
						}
					}
					break;
				case R.id.view_loan_info:
					// The network check comes first, so without a connection only the toast
					// appears, whatever the loan status is.
					if (!NetWorkUtil.isNetworkAvailable()) {
						ToastUtil.showToast(activity, "当前网络不可用,请检查网络");
						break;
					}
					if (bean != null && "1".equals(bean.getLoanInfoStatus())) {
						String lastOrderId = ModuleBaseApplication.getInstance().getLastOrderId();
						String orderId = SPUtils.getString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(),"");
						Bundle b = new Bundle();
						b.putString("type","0");
						b.putString("state", "3");
						// Only one of the two order keys is passed. For example, if lastOrderId is
						// "A", the bundle holds type "0", state "3" and lastOrderId "A". If it is
						// empty, orderId is read from preferences keyed by the user id and
						// defaults to "".
						if (!TextUtils.isEmpty(lastOrderId)) {
							b.putString("lastOrderId", lastOrderId);
						} else {
							b.putString("orderId", orderId);
						}

						IntentUtil.gotoActivity(activity, InfoLoanActivity.class, b);
					}
					break;
				case R.id.view_material:
					// The flag set by getOrderState must be 1; the extra tells the photo screen it
					// was opened from here.
					if(hasSaveImg==1){
						Bundle bundle = new Bundle();
						bundle.putBoolean("isUserCenterInTo",true);
						IntentUtil.gotoActivity(activity, QualityPhotoActivity.class,bundle);
					}
					break;
				default:
					break;
				}
			}
		};
		view_id_card.setOnClickListener(onClickListener);
		view_loan_info.setOnClickListener(onClickListener);
		view_material.setOnClickListener(onClickListener);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 消费返回键，仅在首次按下时关闭界面
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				finish();
			}
			return true;
		}
		// Every key other than back gets the default dispatch.
		return super.dispatchKeyEvent(event);
	}
}
