/*
 * Stand-in for the company's HTTP backend, accounts part (notes/api.md §1.6-1.7, §2.A, §2.C): SMS codes,
 * code / password / WeChat login, tokens, the user's profile, nickname, avatar, password, phone, ID check.
 */
package backend;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import backend.Server.Fail;
import static backend.Server.map;

/** 账号：短信验证码、登录、token、个人资料 */
class Accounts {
    private static final long SMS_VALID_MS = 5 * 60 * 1000;

    /** 用户；非 transient 的字段就是个人资料（UserInfoBean）的字段 */
    static class User {
        String userId, username = "", phone = "", nickname = "", headImgUrl = "", sex = "1", realName = "", idCard = "";
        String auditStatus = "0", baseInfoStatus = "0", loanInfoStatus = "0", assetInfoStatus = "0", creditInfoStatus = "0";
        String isSetPassword = "0", eaUserName = "", eaPwd = "", userType = "2", fromType = "", shareCode = "", orderId = "";
        transient String password = "";
        transient Map<String, String> identity = new HashMap<>();
    }

    private static class Sms {
        String code;
        long expires;
    }

    private final Server s;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> weixin = new HashMap<>(); // 微信身份（code）→ 用户 id
    private final Map<String, String> suggestions = new HashMap<>();

    Accounts(Server s) {
        this.s = s;
        s.on("api-auth/code/sms", false, this::sendSms);
        s.on("api-auth/authentication/mobile", false, this::loginByCode);
        s.on("api-auth/oauth/user/token", false, this::loginByPassword);
        s.on("api-auth/auth/weixin", false, this::loginByWeixin);
        s.on("api-user/personal/getClientCurrentPersonalDetail", true, this::profile);
        s.on("user-center/users/registerManuallyEa", true, c -> {
            if (c.user.eaUserName.isEmpty()) {
                c.user.eaUserName = "c" + c.user.userId;
                c.user.eaPwd = Long.toHexString(s.random.nextLong());
            }
            return profile(c);
        });
        s.on("api-user/personal/changeNickname", true, c -> {
            c.user.nickname = c.need("nickname", "昵称");
            c.msg = "修改成功";
            return "";
        });
        s.on("api-user/personal/changeHeadImg", true, c -> {
            c.user.headImgUrl = c.need("headImgUrl", "头像");
            c.msg = "修改成功";
            return "";
        });
        s.on("api-user/personal/saveSuggest", true, c -> {
            String content = c.need("content", "反馈内容");
            if (content.length() > 200) throw new Fail("反馈内容不能超过200字");
            suggestions.put(s.id(), c.user.userId + ": " + content);
            c.msg = "提交成功，感谢您的反馈";
            return "";
        });
        s.on("api-user/personal/setPassword", true, c -> {
            // RSA 密文：没有私钥，原样保存（PLAN.md）
            c.user.password = c.need("password", "密码");
            c.user.isSetPassword = "1";
            c.msg = "设置成功";
            return "";
        });
        s.on("api-user/personal/resetPassword", true, c -> {
            // 原密码也是 RSA 密文（每次加密都不同），无法与保存的比较：只要求已设置、已填写
            if (!"1".equals(c.user.isSetPassword)) throw new Fail("尚未设置登录密码");
            c.need("oldPassword", "原密码");
            c.user.password = c.need("password", "新密码");
            c.msg = "修改成功";
            return "";
        });
        s.on("api-user/personal/changePhone", true, c -> {
            String mobile = mobile(c.p("mobile"));
            User other = byMobile(mobile);
            if (other != null && other != c.user) throw new Fail("该手机号已被注册");
            checkSms(mobile, c.p("code"));
            c.user.username = c.user.phone = mobile;
            c.msg = "手机号修改成功";
            return "";
        });
        s.on("api-user/personal/authentication", true, this::authenticate);
    }

    // ************************************** 供其他部分用 **************************************

    User byToken(String token) throws Fail {
        User u = tokens.get(token);
        if (u == null) throw new Fail(Server.TOKEN, "登录已失效，请重新登录", "");
        return u;
    }

    User byId(String id) {
        return users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.username)) return u;
        return null;
    }

    String smsCode(String mobile) {
        Sms m = sms.get(mobile);
        return m == null ? null : m.code;
    }

    /** 核对并用掉发给 mobile 的验证码 */
    void checkSms(String mobile, String code) throws Fail {
        Sms m = sms.get(mobile);
        if (code.isEmpty()) throw new Fail("请输入验证码");
        if (m == null || !m.code.equals(code)) throw new Fail("验证码错误");
        if (m.expires < Server.now()) throw new Fail("验证码已过期，请重新获取");
        sms.remove(mobile);
    }

    static String mobile(String mobile) throws Fail {
        mobile = mobile.replace(" ", "");
        if (!mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        return mobile;
    }

    // ************************************** 登录 **************************************

    private Object sendSms(Server.Call c) throws Fail {
        String mobile = mobile(c.p("mobile"));
        Sms m = new Sms();
        m.code = String.format("%06d", s.random.nextInt(1000000));
        m.expires = Server.now() + SMS_VALID_MS;
        sms.put(mobile, m);
        System.out.println("【短信】" + mobile + "：您的验证码是 " + m.code + "，5分钟内有效。");
        c.msg = "验证码已发送";
        return "";
    }

    private User newUser(String mobile) {
        User u = new User();
        u.userId = s.id();
        u.username = u.phone = mobile;
        u.nickname = mobile.isEmpty() ? "微信用户" : "用户" + mobile.substring(mobile.length() - 4);
        u.shareCode = Integer.toString(100000 + s.random.nextInt(900000), 36).toUpperCase();
        users.put(u.userId, u);
        return u;
    }

    /** 登录成功：OAuth 式的 token 对象 */
    private Map<String, Object> token(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return map("access_token", token, "token_type", "bearer", "refresh_token", UUID.randomUUID().toString(),
                "expires_in", 7 * 24 * 3600, "scope", "app");
    }

    /** 验证码登录（也是注册）；带 userId 时把手机号绑到这个微信用户上。应答是不套信封的 token */
    private Object loginByCode(Server.Call c) throws Fail {
        String mobile = mobile(c.p("mobile"));
        String wxUserId = c.p("userId");
        User wxUser = null;
        if (!wxUserId.isEmpty()) {
            wxUser = users.get(wxUserId);
            if (wxUser == null || !wxUser.username.isEmpty()) throw new Fail("用户不存在");
        }
        checkSms(mobile, c.p("code"));
        User u = byMobile(mobile);
        if (wxUser != null) {
            if (u == null) {
                wxUser.username = wxUser.phone = mobile;
                u = wxUser;
            } else {
                // 手机号已有账号：微信身份改指向它，占位的微信用户作废
                for (Map.Entry<String, String> e : weixin.entrySet()) if (e.getValue().equals(wxUserId)) e.setValue(u.userId);
                users.remove(wxUserId);
            }
        } else if (u == null) {
            u = newUser(mobile);
            u.fromType = c.p("fromType");
        }
        return Server.Reply.json(s.gson.toJson(token(u)));
    }

    /** 密码登录：RSA 密文无法解开，按收到的原文与设置时的密文比较 */
    private Object loginByPassword(Server.Call c) throws Fail {
        User u = byMobile(c.need("username", "手机号"));
        String password = c.need("password", "密码");
        if (u == null) throw new Fail("该手机号尚未注册");
        if (!"1".equals(u.isSetPassword)) throw new Fail("尚未设置登录密码，请用验证码登录");
        if (!u.password.equals(password)) throw new Fail("账号或密码错误");
        return Server.Reply.json(s.gson.toJson(token(u)));
    }

    /** 微信登录：code 当作微信身份；没有绑手机号时答 410，datas.id = 用户 id */
    private Object loginByWeixin(Server.Call c) throws Fail {
        String code = c.need("code", "微信授权码");
        User u = users.get(String.valueOf(weixin.get(code)));
        if (u == null) {
            u = newUser("");
            weixin.put(code, u.userId);
        }
        if (u.username.isEmpty()) throw new Fail(410, "请绑定手机号", map("id", u.userId));
        c.msg = "登录成功";
        return token(u);
    }

    // ************************************** 个人资料 **************************************

    private Object profile(Server.Call c) {
        s.money.signIn(c.user.userId);
        c.user.orderId = s.orders.currentOrderId(c.user.username);
        return c.user;
    }

    /** 实名认证（同步请求，必须 HTTP 200）；已认证答 99889 */
    private Object authenticate(Server.Call c) throws Fail {
        if ("4".equals(c.user.auditStatus)) throw new Fail(99889, "您已完成实名认证", "");
        String realName = c.need("realName", "姓名");
        String idCard = c.need("idCard", "身份证号").toUpperCase();
        if (!idCard.matches("\\d{17}[\\dX]")) throw new Fail("身份证号格式不正确");
        for (User u : users.values()) {
            if (u != c.user && idCard.equals(u.idCard)) throw new Fail("该身份证已被其他账号认证");
        }
        for (String side : new String[]{"face", "back"}) {
            String b64 = c.need(side + "IdentityImgBase64", "身份证照片").replaceAll("\\s", "");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(b64);
            } catch (IllegalArgumentException e) {
                throw new Fail("身份证照片格式不正确");
            }
            c.user.identity.put(side + "ImgUrl", s.content.store(c, bytes, "image/jpeg", c.p(side + "IdentityImgName")));
        }
        for (String k : new String[]{"address", "birthday", "nation", "startTime", "endTime"}) c.user.identity.put(k, c.p(k));
        c.user.realName = realName;
        c.user.idCard = idCard;
        c.user.sex = "0".equals(c.p("sex")) ? "0" : "1";
        c.user.auditStatus = "4";
        c.msg = "认证成功";
        return "";
    }
}
