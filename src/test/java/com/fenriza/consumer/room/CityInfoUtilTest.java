/*
 * Robolectric test of CityInfoUtil's per-user store of a city's district and street: a bean is
 * inserted, read back through a callback by city code and user id, then updated in place. Reads
 * for another user or another city must come back empty.
 */
package com.fenriza.consumer.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The district and street address chosen for a city are kept per user (ChoiceCityActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CityInfoUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private CityInfoBean read(String cityCode, String userId) throws InterruptedException {
        // The callback may run on another thread, so its answer is passed through a queue. It is
        // wrapped in an array because ArrayBlockingQueue refuses null, and null is a valid answer
        // here.
        BlockingQueue<Object[]> answer = new ArrayBlockingQueue<>(1);
        CityInfoUtil.getCityByName(context, cityCode, userId, data -> answer.add(new Object[]{data}));
        // If no answer arrives within five seconds, poll returns null and indexing it fails the
        // test.
        return (CityInfoBean) answer.poll(5, TimeUnit.SECONDS)[0];
    }

    @Test
    public void savedAddressIsReadBackForThatUserAndCityAndUpdated() throws Exception {
        CityInfoBean bean = new CityInfoBean();
        bean.setUserId("u1");
        bean.setCityCode("0755");
        bean.setAreaId(440305);
        bean.setRegionName("南山区");
        bean.setAddress("科技园1号");
        CityInfoUtil.insertCityInfo(context, bean);

        CityInfoBean saved = read("0755", "u1");
        assertEquals(440305, saved.getAreaId());
        assertEquals("科技园1号", saved.getAddress());
        // The lookup needs both keys to match: the same city under user u2, or city 020 under u1,
        // finds nothing.
        assertNull(read("0755", "u2"));
        assertNull(read("020", "u1"));

        saved.setAddress("科技园2号");
        CityInfoUtil.updateCityInfo(context, saved);
        CityInfoBean updated = read("0755", "u1");
        // Updating keeps the row's id, so the same record changed instead of a second one being
        // stored.
        assertEquals(saved.getId(), updated.getId());
        assertEquals("科技园2号", updated.getAddress());
    }
}
