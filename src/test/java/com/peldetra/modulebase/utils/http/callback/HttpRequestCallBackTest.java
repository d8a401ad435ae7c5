/*
 * Feeds raw response bodies to HttpRequestCallBack.onResponse and an exception to onFailure. The
 * constructor's class and isArray flag choose how datas is parsed. record builds a callback that
 * writes the failure code or "success" into status, the message into info and the parsed payload
 * into data. broadcasts lists every broadcast the application has sent so far, which exposes the
 * network, timeout and token-expired signals.
 */
package com.peldetra.modulebase.utils.http.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.IndexLocationBean;
import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulecommon.configs.CommonConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The envelope {resp_code, resp_msg, datas}: 0 hands datas on parsed, any other code fails, and
 * 99888 (token expired) also tells the app to log out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleBaseApplication.class)
public class HttpRequestCallBackTest {

    /**
     * Each callback overwrites these fields, so every assertion reads the outcome of the latest
     * call.
     */
    private String status;
    private String info;
    private Object data;

    /**
     * cls is the type datas is parsed into, and isArray asks for a list of that type instead of a
     * single value.
     */
    private HttpRequestCallBack record(final Class cls, final boolean isArray) {
        return new HttpRequestCallBack(cls, isArray) {
            @Override
            public void onFail(String code, String msg) {
                status = code;
                info = msg;
            }

            @Override
            public void onSuccess(Object result, String msg) {
                status = "success";
                data = result;
                info = msg;
            }
        };
    }

    /**
     * Robolectric keeps every broadcast sent during the test. The list therefore grows across
     * calls, and a contains check also sees earlier broadcasts.
     */
    private List<String> broadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void successHandsOnDatasAsBeanListOrText() {
        // Code 0 passes the parsed bean and the server's message to onSuccess.
        record(IndexLocationBean.class, false).onResponse("{\"resp_code\":0,\"resp_msg\":\"操作成功\",\"datas\":{\"areaName\":\"南山区\"}}");
        assertEquals("success", status);
        assertEquals("操作成功", info);
        assertEquals("南山区", ((IndexLocationBean) data).getAreaName());
        // A successful response also sends ACTION_NETWORK.
        assertTrue(broadcasts().contains(CommonConstant.ACTION_NETWORK));

        // With isArray set, the datas array becomes an ArrayList of beans, and the JSON true fills
        // the boolean chatState.
        record(NearbyManagerBean.class, true).onResponse("{\"resp_code\":0,\"resp_msg\":\"ok\",\"datas\":[{\"id\":\"7\",\"realName\":\"王经理\",\"chatState\":true}]}");
        ArrayList<NearbyManagerBean> list = (ArrayList<NearbyManagerBean>) data;
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).getId());
        assertTrue(list.get(0).isChatState());

        // a scalar payload arrives as its text (e.g. checkCity's "1")
        record(String.class, false).onResponse("{\"resp_code\":0,\"resp_msg\":\"ok\",\"datas\":1}");
        // The number 1 arrives as the String "1".
        assertEquals("1", data);
    }

    @Test
    public void otherCodesFailAndTokenExpiredBroadcasts() {
        // Any nonzero code goes to onFail, with the code as text and the server message unchanged.
        record(String.class, false).onResponse("{\"resp_code\":99999,\"resp_msg\":\"验证码错误\",\"datas\":\"\"}");
        assertEquals("99999", status);
        assertEquals("验证码错误", info);
        // This is checked before the 99888 call, while the broadcast list can only hold the
        // earlier ones.
        assertFalse(broadcasts().contains(BroadcastFilters.ACTION_TOKEN_EXPIRED));

        record(String.class, false).onResponse("{\"resp_code\":99888,\"resp_msg\":\"登录已失效\",\"datas\":\"\"}");
        assertEquals("99888", status);
        assertEquals("登录已失效", info);
        // The token-expired code still reaches onFail as usual and also sends
        // ACTION_TOKEN_EXPIRED.
        assertTrue(broadcasts().contains(BroadcastFilters.ACTION_TOKEN_EXPIRED));

        // Local failures use code 99999 with a message from resources. Only that message tells
        // them apart from a server's 99999, which carries its own text.
        String localError = RuntimeEnvironment.getApplication().getString(R.string.exception_local_other_message);
        // An empty body cannot be parsed as the envelope.
        record(String.class, false).onResponse("");
        assertEquals("99999", status);
        assertEquals(localError, info);

        // a body that is not the JSON envelope (e.g. an HTML error page) fails the same way
        record(String.class, false).onResponse("<html>502 Bad Gateway</html>");
        assertEquals("99999", status);
        assertEquals(localError, info);
    }

    @Test
    public void timeoutFailsWithTimeoutCode() {
        // onFailure is called directly with the exception. A timeout maps to the timeout code and
        // message from resources and also broadcasts ACTION_REQUEST_TIME_OUT.
        record(String.class, false).onFailure(new SocketTimeoutException());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.exception_net_work_time_out_code), status);
        assertEquals(app.getString(R.string.exception_net_work_time_out_message), info);
        assertTrue(broadcasts().contains(CommonConstant.ACTION_REQUEST_TIME_OUT));
    }
}
