/*
 * Shows a tools screen built from the activity_tools layout and wires its entries to actions.
 * findViews must run before init and widgetListener, because both use the view fields it fills in.
 */
package com.fenriza.consumer.activity.tools;

import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.activity.test.DrawerLayoutActivity;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 工具类
 */
public class ToolsActivity extends BaseActivity {
	/**
	 * Views are held as public fields and stay null until findViews assigns them.
	 */
	public TitleView titleview;
	public View item0;
	public View item2;
	public View item8;
	public View item9;

	@Override
	public int getContentViewId() {
		return R.layout.activity_tools;
	}

	@Override
	public void findViews() {
		// Each id must exist in the activity_tools layout returned by getContentViewId.
		titleview = findViewByIds(R.id.title_view);
		item0 = findViewByIds(R.id.item0);
		item2 = findViewByIds(R.id.item2);
		item8 = findViewByIds(R.id.item8);
		item9 = findViewByIds(R.id.item9);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		titleview.setTitle("工具类");
	}

	@Override
	public void widgetListener() {
		titleview.setLeftBtnImg();

		item0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		item2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Uses this activity as the launching context to open DrawerLayoutActivity.
				 IntentUtil.gotoActivity(ToolsActivity.this,
				 DrawerLayoutActivity.class);

			}
		});

	}

}
