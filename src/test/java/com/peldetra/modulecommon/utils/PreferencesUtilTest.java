/*
 * Round-trips values through PreferencesUtil: a UserInfoBean object, a boolean, a missing string,
 * and the server address that BaseApplication reads from the same store. get takes a default of
 * the expected type and returns it when the key holds nothing.
 */
package com.peldetra.modulecommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.baseclass.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * ModuleCommonApplication is the application here, so RuntimeEnvironment.getApplication below can
 * be cast to BaseApplication.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleCommonApplication.class)
public class PreferencesUtilTest {

    @Test
    public void storedUserComesBackAndNullClearsIt() {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("42");
        user.setAccess_token("token-1");
        user.setPhone("13800000000");
        // The object is stored under the key the app uses for the logged-in user.
        PreferencesUtil.put("sp_key_user_info", user);

        UserInfoBean read = (UserInfoBean) PreferencesUtil.get("sp_key_user_info", null);
        // assertNotSame shows that get rebuilds the bean from its stored form instead of returning
        // the instance passed in.
        assertNotSame(user, read);
        assertEquals("42", read.getUserId());
        assertEquals("token-1", read.getAccess_token());
        assertEquals("13800000000", read.getPhone());

        // logout stores null: the user is gone and the default comes back
        PreferencesUtil.put("sp_key_user_info", null);
        // After null is stored, the null default comes back.
        assertNull(PreferencesUtil.get("sp_key_user_info", null));
    }

    @Test
    public void valuesKeepTheirTypeAndMissingKeysGiveTheDefault() {
        // The missing key gives the default true. Once false is stored, the default no longer
        // applies.
        assertEquals(true, PreferencesUtil.get("openNotice", true));
        PreferencesUtil.put("openNotice", false);
        assertEquals(false, PreferencesUtil.get("openNotice", true));
        // sp_key_version was never written, so the default "0" comes back.
        assertEquals("0", PreferencesUtil.get("sp_key_version", "0"));

        // the server address the application reads
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // With nothing stored under PreferencesPath, the address is empty.
        assertEquals("", app.getServerApiUrl());
        PreferencesUtil.put(BaseApplication.PreferencesPath, "http://127.0.0.1:9/");
        // A value put after the application has started is returned by its next call.
        assertEquals("http://127.0.0.1:9/", app.getServerApiUrl());
    }
}
