/*
 * Stores a location for one user on the application singleton and reads it back. It then switches
 * to another user id and expects nothing back, so locations are looked up by the current user.
 */
package com.peldetra.modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The located city (sent with matching, nearby managers, ...) is stored for the logged-in user
 * and comes back for that user only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleBaseApplication.class)
public class ModuleBaseApplicationTest {

    @Test
    public void locationIsKeptPerUser() {
        ModuleBaseApplication app = ModuleBaseApplication.getInstance();
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        // The user is set before the location, because the location is kept for whoever is
        // current.
        app.setUserInfoBean(user);

        LocationBean location = new LocationBean();
        location.setCityCode("0755");
        location.setAdCode("440305");
        location.setLatitude(22.54);
        location.setLongitude(113.93);
        app.setLocationBean(location);

        LocationBean stored = app.getLocationBean();
        assertEquals("0755", stored.getCityCode());
        assertEquals("440305", stored.getAdCode());
        // A delta of 0 requires the very same double back.
        assertEquals(22.54, stored.getLatitude(), 0);

        UserInfoBean other = new UserInfoBean();
        other.setUserId("u2");
        app.setUserInfoBean(other);
        // Only the user id changed, yet the first user's location is no longer returned.
        assertNull(app.getLocationBean());
    }
}
