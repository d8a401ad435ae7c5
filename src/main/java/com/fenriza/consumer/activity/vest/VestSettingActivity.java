/*
 * Runs the settings screen: it changes the profile photo, opens the two agreement pages, opens
 * feedback and logs out. A portrait tap opens the photo dialog. The picked image comes back
 * through onActivityResult, is compressed, and goes to fileUpload. The returned URL is then sent
 * to changeHeadImg, which updates the portrait and the cached UserInfoBean. The screen relies on
 * the application already holding a UserInfoBean, and logging out clears it. The base class calls
 * findViews first, then init, then widgetListener, since init and the listeners use the views
 * found earlier.
 */
package com.fenriza.consumer.activity.vest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.ImgCompressUtil;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.NotificationUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.dialog.SelectPhotoDialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;

import java.io.File;
import java.util.HashMap;

public class VestSettingActivity extends BaseActivity {
	private ImageView img_portrait;
	private CustomSettingItemView view_help,view_check_update;
	private AutoBgButton view_login_out;
	private CustomSettingItemView view_agreement,view_privacy;//用户服务协议
	/**
	 * Built in init and reused in onActivityResult, which asks it to turn the returned Intent into
	 * a file path.
	 */
	private SelectPhotoDialogUtil selectPhotoDialogUtil;

	@Override
	public int getContentViewId() {
		return R.layout.activity_vest_setting;
	}

	@Override
	public void findViews() {

		titleView = findViewByIds(R.id.title_view);
		view_help = findViewByIds(R.id.view_help);
		img_portrait = findViewByIds(R.id.img_portrait);
		view_check_update = findViewByIds(R.id.view_check_update);
		view_login_out = findViewByIds(R.id.view_login_out);
        view_agreement = findViewByIds(R.id.view_agreement);
        view_privacy = findViewByIds(R.id.view_privacy);

	}

	@Override
	public void init(Bundle bundle) {

		titleView.setTitle(R.string.activity_setting1);
		titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
		// The format string receives the installed app's version name as its only argument.
		view_check_update.setContent(String.format(getString(R.string.activity_setting9),SystemUtil.getAppVersionName()));
		selectPhotoDialogUtil = new SelectPhotoDialogUtil(activity);
		// This is read without a null check, so the screen expects a logged-in user's bean to be
		// present.
		UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
		Util.loadImage(activity,userInfoBean.getHeadImgUrl(),img_portrait);
	}


	@Override
	public void widgetListener() {

		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Drops a repeated tap on the same view, so a double tap cannot open two dialogs
				// or start two requests.
				if (OtherUtils.getInstance().isFastClick(v)){return;}
				switch (v.getId()) {
					case R.id.img_portrait:
						selectPhotoDialogUtil.selectPhoto();
						break;
					case R.id.view_help:
						IntentUtil.gotoActivity(activity, VestFeedbackActivity.class);
						break;
					case R.id.view_login_out:
						showLogout();
						break;
					case R.id.view_agreement:
						// Each agreement row passes its own code to selectByCode, which fetches
						// that page's content and opens it in a web screen.
						selectByCode("ym001");
						break;
					case R.id.view_privacy:
						selectByCode("ym005");
						break;
				}

			}
		};

		img_portrait.setOnClickListener(l);
		view_agreement.setOnClickListener(l);
		view_privacy.setOnClickListener(l);
		view_help.setOnClickListener(l);
		view_check_update.setOnClickListener(l);
		view_login_out.setOnClickListener(l);

	}

	/**
	 * Looks up a content entry by code, reads the "content" field from the JSON reply, and passes
	 * it to WebBaseActivity under INTENT_KEY_STRING. A failed request does nothing.
	 */
	private void selectByCode(String code) {
		HashMap<String,Object> paramsMap = new HashMap<>();
		paramsMap.put("code",code);
		RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, paramsMap, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data, String msg) {

				String content = OrgJsonUtil.optString((String)data,"content");
				Bundle bundle =new Bundle();
				bundle.putString(ConstantKey.INTENT_KEY_STRING, content);
				IntentUtil.gotoActivity(activity, WebBaseActivity.class,bundle);

			}

			@Override
			public void onFail(String code,  String msg) {

			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result carrying one of the two request codes reaches the photo path.
		// Every other result still falls through to super.
		if (resultCode == RESULT_OK && ( requestCode == 9003 ||  requestCode == 9004)){

			String filePath = selectPhotoDialogUtil.onActivityResult(requestCode, data);
			// The compressed file path, not the original one, is what gets uploaded.
			String s = ImgCompressUtil.compressImg(activity, filePath);
			fileUpload(s);
		}
		// Called after the photo handling, so the base class still receives every result.
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * The upload has no extra form fields. It sends only the image, under the part name "file".
	 */
	private void fileUpload(String filePath) {
		// On success this progress indicator stays up and is only dismissed by a changeHeadImg
		// callback. On failure it is dismissed here.
		showProgress();
		HashMap<String, Object> paramsMap = new HashMap<>();
		HashMap<String, File> fileMap = new HashMap<>();
		fileMap.put("file",new File(filePath));
		RequestUtil.getInstance().upLoadFile(ConfigServer.METHOD_FILE_UPLOAD, paramsMap, fileMap, null, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data, String msg) {

				String url = OrgJsonUtil.optString((String)data,"url");
				// The server's "url" field becomes the new head image address, which starts the
				// second request.
				changeHeadImg(url);

			}

			@Override
			public void onFail(String code,  String msg) {
				dismissProgress();
				showToast(msg);
			}
		});
	}

	/**
	 * Saves the uploaded image's URL as the user's head image. Only after the server accepts it
	 * does the portrait reload and the cached bean change.
	 */
	private void changeHeadImg(final String headImgUrl) {
		showProgress();
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("headImgUrl",headImgUrl);
		RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGEHEADIMG, paramsMap, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data, String msg) {
				dismissProgress();
				showToast(msg);
				Util.loadImage(activity,headImgUrl,img_portrait);
				// The shared bean is updated and stored back, so later screens read the new URL
				// without another request.
				UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
				userInfoBean.setHeadImgUrl(headImgUrl);
				ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
			}

			@Override
			public void onFail(String code,  String msg) {
				dismissProgress();
				showToast(msg);
			}
		});
	}



	/**
	 * Asks for confirmation before logging out. Only the confirm button's listener is supplied,
	 * with null passed for the cancel side.
	 */
	private void showLogout() {
		DialogUtil.showMessageDg(activity, "提示", getString(R.string.activity_setting7), getString(R.string.cancel), getString(R.string.sure), null,
				new CustomDialog.OnDialogClickListener() {
					@Override
					public void onClick(CustomDialog dialog, int which, Object obj) {
						dialog.dismiss();
						// Notifications are cleared before the session goes away, so none are left
						// from the logged-out account.
						NotificationUtil.cancelAll();
						TagAliasOperatorHelper.TagAliasBean tagAliasBean=new TagAliasOperatorHelper.TagAliasBean();
						// The tag/alias bean is sent with action 3 and sequence 1, and the helper
						// takes the application context so the call does not depend on this
						// screen.
						tagAliasBean.setAction(3);
						TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),1,tagAliasBean);
						// Every tracked activity is finished and the user bean is set to null
						// before the login screen opens, so no screen keeps the old session.
						AppManagerUtil.getAppManager().finishAllActivity();
						ModuleBaseApplication.getInstance().setUserInfoBean(null);
						IntentUtil.gotoActivityToTopAndFinish(activity, LoginActivity.class);
					}
				});
	}

	/**
	 * Handles the back key here instead of relying on the default behaviour.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first key-down calls finish, so holding the key does not call it
			// repeatedly.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				finish();
			}
			// Back key-up and repeat events are consumed too, so super never handles the back key.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}
