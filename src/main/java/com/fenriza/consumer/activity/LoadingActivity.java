/*
 * Shows a swipeable guide of three images with a row of dots under them. initViewPage inflates one
 * page and creates one dot per image, so dot i always matches page i. The page listener lights
 * only the dot of the selected page; on the last page it hides the dots and shows the start
 * button. The start button finishes the screen, and the back key also finishes it at once.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4Lock;
import com.bumptech.glide.Glide;
import com.fenriza.consumer.R;

import java.util.ArrayList;

/**
 * 启动页
 */
public class LoadingActivity extends BaseActivity {

	/**
	 * 自定义的ViewPager
	 */
	private CustomViewPager4Lock viewPager;

	/**
	 * 装点的容器
	 */
	private LinearLayout viewDot;

	/**
	 * 装图片的集合,元素为View
	 */
	private ArrayList<View> views = new ArrayList<>();

	/**
	 * 开始
	 */
	private Button btn_start;

	@Override
	public int getContentViewId() {
		return R.layout.activity_loading;
	}

	@Override
	public void findViews() {
		viewPager = findViewByIds(R.id.view_pager);
		viewDot = findViewByIds(R.id.view_dot);
		btn_start = findViewByIds(R.id.btn_start);
	}

	@Override
	public void init(Bundle bundle) {
		// Makes the status bar transparent so the guide images can reach the top of the screen.
		setStatusBarColorAndAlpha(R.color.transparent, 0);
		initViewPage();
	}

	/**
	 * The images list drives everything: adding a fourth image adds a fourth page and a fourth
	 * dot, and moves the start button to page index 3.
	 */
	private void initViewPage() {

		//引导图的资源文件
		ArrayList<Integer> imgPath = new ArrayList<>();
		imgPath.add(R.drawable.default_jingt);//利率低
		imgPath.add(R.drawable.default_service);//服务好
		imgPath.add(R.drawable.default_toum);//透明度高

		//先清掉容器里的数据,防止引导图重复显示
		viewDot.removeAllViews();

		for (int i = 0; i < imgPath.size(); i++) {
			//加载布局
			View viewContent = View.inflate(activity, R.layout.view_loading_item, null);
			ImageView img_content = viewContent.findViewById(R.id.img_content);
			Glide.with(this).load(imgPath.get(i)).into(img_content);
			//中间内容区域
			views.add(viewContent);
			//点
			View view = new View(this);
			//设置背景
			view.setBackgroundResource(R.drawable.selector_point_white_black);
			// The dot size is 20 raw pixels, while the left margin is converted from 10 dp, so
			// dots scale differently from their spacing on different screens.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.leftMargin = ScreenUtil.dip2px(10);
			view.setLayoutParams(lp);
			//默认不亮
			view.setEnabled(false);
			viewDot.addView(view);
		}

		//首页时设置第一个点为亮色
		viewDot.getChildAt(0).setEnabled(true);

		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(adapter);
		//首次进来显示第一页
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps the pages on each side alive, so all three pages stay built whichever
		// one is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setEnabled(true);

	}

	@Override
	public void widgetListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				//只将当前位置的点设为亮色
				if (position < viewDot.getChildCount()) {
					for (int i = 0; i < viewDot.getChildCount(); i++) {
						if (i == position) {//所在位置设置为亮色
							viewDot.getChildAt(i).setEnabled(true);
						} else {
							viewDot.getChildAt(i).setEnabled(false);
						}
					}
				}
				// With three dots, the last index is 2. Swiping to page 2 shows the button and
				// hides the dots; swiping back to page 1 reverses that.
				if (position == viewDot.getChildCount() - 1) {//最后一页显示开始按钮,别的隐藏起来
					btn_start.setVisibility(View.VISIBLE);
					viewDot.setVisibility(View.GONE);
				} else {
					btn_start.setVisibility(View.GONE);
					viewDot.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		//开始按钮,点击关闭
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event is consumed, both down and up. Only the first down (repeat count 0)
		// finishes the screen, and returning true stops the default back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					finish();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
