package com.stx.xhb.androidx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HomeFragment's banner rests on this: data set first, then loadImage, and each page's model
 * reaches the callback with that page's ImageView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XBannerTest {

    @Test
    public void eachPageModelReachesLoadImageWithItsImageView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XBanner banner = new XBanner(activity, null);
        activity.setContentView(banner);
        final List<String> loaded = new ArrayList<>();
        banner.setBannerData(Arrays.asList("banner01", "banner02"));
        banner.loadImage((xBanner, model, view, position) ->
                loaded.add(position + ":" + model + ":" + (view instanceof ImageView)));
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);

        assertTrue(loaded.toString(), loaded.contains("0:banner01:true"));
        assertTrue(loaded.toString(), loaded.contains("1:banner02:true"));
    }
}
