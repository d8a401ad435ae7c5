package backend;

import backend.Client.Res;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountsTest {
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void codeLoginIssuesATokenThatEveryLaterCallNeeds() {
        Client c = new Client(server);
        assertEquals(99999, c.get("api-auth/code/sms", "mobile", "12345").code());
        assertEquals(0, c.get("api-auth/code/sms", "mobile", "13800000001").code());
        String code = server.smsCode("13800000001");
        assertTrue(code.matches("\\d{6}"));

        Res wrong = c.form("api-auth/authentication/mobile", "mobile", "13800000001", "code", code.equals("000000") ? "111111" : "000000", "userType", "2", "fromType", "1");
        assertEquals(99999, wrong.code());
        assertFalse(wrong.body.contains("access_token"));
        Res ok = c.form("api-auth/authentication/mobile", "mobile", "13800000001", "code", code, "userType", "2", "fromType", "1");
        c.token = ok.json.get("access_token").getAsString();
        assertEquals("bearer", ok.json.get("token_type").getAsString());
        // the code is used up
        assertEquals(99999, c.form("api-auth/authentication/mobile", "mobile", "13800000001", "code", code, "userType", "2").code());

        Res me = c.get("api-user/personal/getClientCurrentPersonalDetail");
        assertEquals("13800000001", me.str("username"));
        assertEquals("0", me.str("auditStatus"));
        assertFalse(me.body.contains("password"));

        // a second login finds the same user
        Client again = new Client(server).login("13800000001");
        assertNotEquals(c.token, again.token);
        assertEquals(me.str("userId"), again.get("api-user/personal/getClientCurrentPersonalDetail").str("userId"));

        String token = c.token;
        c.token = "";
        assertEquals(99888, c.get("api-user/personal/getClientCurrentPersonalDetail").code());
        c.token = token + "x";
        assertEquals(99888, c.get("api-user/personal/getClientCurrentPersonalDetail").code());
    }

    @Test
    public void passwordLoginComparesTheCipherTextThatWasSet() {
        Client c = new Client(server).login("13800000002");
        assertEquals(99999, c.form("api-auth/oauth/user/token", "username", "13800000002", "userType", "2", "password", "RSA1").code());
        assertEquals(0, c.json("api-user/personal/setPassword", "password", "RSA1").code());
        assertEquals("1", c.get("api-user/personal/getClientCurrentPersonalDetail").str("isSetPassword"));

        Client p = new Client(server);
        Res ok = p.form("api-auth/oauth/user/token", "username", "13800000002", "userType", "2", "password", "RSA1");
        assertTrue(ok.json.has("access_token"));
        Res wrong = p.form("api-auth/oauth/user/token", "username", "13800000002", "userType", "2", "password", "RSA2");
        assertEquals(99999, wrong.code());
        assertFalse(wrong.body.contains("access_token"));
        assertEquals(99999, p.form("api-auth/oauth/user/token", "username", "13899999999", "userType", "2", "password", "RSA1").code());
    }

    @Test
    public void weChatLoginAnswers410UntilAPhoneIsBound() {
        Client c = new Client(server);
        Res first = c.get("api-auth/auth/weixin", "code", "wx-1");
        assertEquals(410, first.code());
        String id = first.str("id");
        assertEquals(id, c.get("api-auth/auth/weixin", "code", "wx-1").str("id"));

        c.get("api-auth/code/sms", "mobile", "13800000003");
        Res bound = c.form("api-auth/authentication/mobile", "mobile", "13800000003", "code", server.smsCode("13800000003"), "userType", "2", "userId", id);
        assertTrue(bound.json.has("access_token"));

        Res login = c.get("api-auth/auth/weixin", "code", "wx-1");
        assertEquals(0, login.code());
        c.token = login.str("access_token");
        Res me = c.get("api-user/personal/getClientCurrentPersonalDetail");
        assertEquals(id, me.str("userId"));
        assertEquals("13800000003", me.str("username"));
    }

    @Test
    public void profileChangesAreReadBack() {
        Client c = new Client(server).login("13800000004");
        assertEquals(99999, c.get("api-user/personal/changeNickname", "nickname", "").code());
        c.get("api-user/personal/changeNickname", "nickname", "小明");

        byte[] photo = "jpeg bytes".getBytes(StandardCharsets.UTF_8);
        Res up = c.upload("avatar.jpg", photo);
        String url = up.str("url");
        assertArrayEquals(photo, Client.fetch(url));
        c.get("api-user/personal/changeHeadImg", "headImgUrl", url);

        c.get("api-auth/code/sms", "mobile", "13800000005");
        assertEquals(99999, c.form("api-user/personal/changePhone", "code", "x", "mobile", "13800000005").code());
        assertEquals(0, c.form("api-user/personal/changePhone", "code", server.smsCode("13800000005"), "mobile", "13800000005").code());

        Res me = c.get("api-user/personal/getClientCurrentPersonalDetail");
        assertEquals("小明", me.str("nickname"));
        assertEquals(url, me.str("headImgUrl"));
        assertEquals("13800000005", me.str("username"));

        assertEquals(99999, c.get("api-user/personal/saveSuggest", "content", "很".repeat(201)).code());
        assertEquals(0, c.get("api-user/personal/saveSuggest", "content", "很好用").code());

        String ea = c.get("user-center/users/registerManuallyEa").str("eaUserName");
        assertFalse(ea.isEmpty());
        assertEquals(ea, c.get("api-user/personal/getClientCurrentPersonalDetail").str("eaUserName"));
    }

    @Test
    public void idVerificationMarksTheUserVerifiedOnce() {
        Client c = new Client(server).login("13800000006");
        String img = Base64.getMimeEncoder().encodeToString(new byte[300]);
        Object[] form = {"address", "广东省深圳市", "backIdentityImgBase64", img, "backIdentityImgName", "b.jpg", "birthday", "19900101",
                "endTime", "20300101", "faceIdentityImgBase64", img, "faceIdentityImgName", "f.jpg", "idCard", "44030519900101123X",
                "nation", "汉", "realName", "张三", "sex", "1", "startTime", "20100101"};
        Object[] bad = form.clone();
        bad[15] = "4403051990";
        assertEquals(99999, c.json("api-user/personal/authentication", bad).code());
        assertEquals(0, c.json("api-user/personal/authentication", form).code());
        Res me = c.get("api-user/personal/getClientCurrentPersonalDetail");
        assertEquals("4", me.str("auditStatus"));
        assertEquals("张三", me.str("realName"));
        assertEquals(99889, c.json("api-user/personal/authentication", form).code());
    }
}
