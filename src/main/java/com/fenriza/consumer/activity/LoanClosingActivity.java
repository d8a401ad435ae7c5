/*
 * Shows a text passed in at start and offers two choices for an order: continue the loan (state
 * "1") or end it (state "2"). setOrderState posts the choice with the order id to the server. Only
 * after the server reports success does the screen return RESULT_OK with a JSON string holding the
 * type and a fixed message, and then close. On failure nothing happens, so the screen stays open
 * and the user can press again.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 拦截结清主页
 */
public class LoanClosingActivity extends BaseActivity {

	private TextView txt_content;
	private Button btn_next;
	private Button btn_close;
	private String orderId;

	@Override
	public int getContentViewId() {
		return R.layout.activity_loan_closing;
	}

	@Override
	public void findViews() {
		txt_content = findViewByIds(R.id.txt_content);
		btn_next = findViewByIds(R.id.btn_next);
		btn_close = findViewByIds(R.id.btn_close);
	}

	@Override
	public void init(Bundle bundle) {
		// Without a bundle, orderId stays null and is sent as null in the request.
		if (bundle != null) {
			String content = bundle.getString("content");
			orderId = bundle.getString("orderId");
			txt_content.setText(content);
		}
	}

	@Override
	public void widgetListener() {
		//继续贷款
		btn_next.setOnClickListener(new IForbidClickListener() {
			@Override
			public void onForbidClickListener(View view) {
				setOrderState("1");
			}
		});
		//关闭
		btn_close.setOnClickListener(new IForbidClickListener() {
			@Override
			public void onForbidClickListener(View view) {
				setOrderState("2");
			}
		});
	}

	/**
	 * 设置当前的订单状态,贷款状态  1.我还要贷款，请继续  2.无需贷款，请结束
	 */
	private void setOrderState(String type) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("createTimeSort", 2);
		params.put("loanStatus", type);//贷款状态 我还要贷款(1);无需贷款(2)
		params.put("orderId", orderId);
		// The result is set only on success, so a caller gets no result until the server has
		// accepted the new state.
		RequestUtil.getInstance().post(ConfigServer.CHANGE_ORDER_STATE, params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object result, String msg) {
				// The "data" extra carries JSON with "type" equal to the state that was sent, "1"
				// in this branch, plus a matching fixed sentence. The caller must read that key.
				if (type.equals("1")) {
					HashMap<String, Object> params = new HashMap<>();
					//表示在继续申请
					params.put("type", "1");
					params.put("content", "我还需贷款，请继续");
					Intent intent = new Intent();
					intent.putExtra("data", OrgJsonUtil.map2JsonStr(params));
					setResult(RESULT_OK, intent);
					IntentUtil.finish(activity);
				} else if (type.equals("2")) {
					HashMap<String, Object> params = new HashMap<>();
					params.put("type", "2");
					params.put("content", "无需贷款，请结束");
					Intent intent = new Intent();
					intent.putExtra("data", OrgJsonUtil.map2JsonStr(params));
					setResult(RESULT_OK, intent);
					IntentUtil.finish(activity);
				}
			}

			// Failure is ignored: no message is shown, no result is set and the screen does not
			// close.
			@Override
			public void onFail(String code, String msg) {

			}
		});
	}

}
