package com.peldetra.modulebase.weight.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.weight.loopview.LoopView;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The city dialog lists the provinces, cities and districts of assets/region.json (read at
 * start); turning a wheel rebuilds the levels below it, and "完成" returns the chosen names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleBaseApplication.class)
public class CityWheelView4DialogTest {

    @Test
    public void listsRegionsAndReturnsTheChosenOnes() throws Exception {
        ModuleBaseApplication app = ModuleBaseApplication.getInstance();
        // region.json is read on a background thread at start
        for (int i = 0; i < 100 && app.districtBeans.isEmpty(); i++) {
            Thread.sleep(50);
        }
        final Map<String, Object> result = new HashMap<>();
        // The listener gets a map with the keys "province", "city" and "district".
        CityWheelView4Dialog view = new CityWheelView4Dialog(app, new CustomDialog(app), map -> result.putAll(map));

        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省", "四川省"), view.provinceNameList);
        // At first each level is on its first item, so the city and district lists follow 北京市.
        assertEquals(Arrays.asList("北京市"), view.cityNameList);
        assertEquals(Arrays.asList("东城区", "西城区", "朝阳区", "海淀区"), view.districtNameList);

        LoopView province = view.findViewById(R.id.view_province);
        LoopView city = view.findViewById(R.id.view_city);
        // Two rows down is 广东省. The city and district wheels are rebuilt and start again at their
        // first items.
        drag(province, 2);
        assertEquals(Arrays.asList("广州市", "深圳市", "东莞市"), view.cityNameList);
        assertEquals(Arrays.asList("越秀区", "天河区", "白云区"), view.districtNameList);
        drag(city, 1);
        assertEquals(Arrays.asList("福田区", "罗湖区", "南山区", "宝安区"), view.districtNameList);

        view.findViewById(R.id.txt_finish).performClick();
        assertEquals("广东省", result.get("province"));
        assertEquals("深圳市", result.get("city"));
        assertEquals("福田区", result.get("district"));

        // the wheels do not loop: dragging past the end stops on the last province
        drag(province, 10);
        assertEquals(4, province.getSelectedItem());
        assertEquals(Arrays.asList("成都市", "绵阳市"), view.cityNameList);
    }

    /**
     * Drags the wheel up by the given number of rows, holds still, then lets go (no fling).
     */
    private void drag(LoopView wheel, int rows) {
        // Measuring with 0, 0 (UNSPECIFIED) gives a height without a layout pass.
        wheel.measure(0, 0);
        // One row is a fifth of the measured height, with integer division rounding it down.
        float distance = rows * (wheel.getMeasuredHeight() / 5);
        long t = SystemClock.uptimeMillis();
        // Moving the finger up, to a smaller y, scrolls on to later items.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 1000 - distance, 0));
        // The finger holds still for 450 ms so the release carries no fling velocity.
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 1000 - distance, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 1000 - distance, 0));
    }
}
