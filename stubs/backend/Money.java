/*
 * Stand-in for the company's HTTP backend, money part (notes/api.md §2.I-2.J, §2.M): bank cards (card number
 * DES-encrypted by the app's DESHelper), coupons / the new-user red packet, the invite-reward balance and
 * its withdrawal, the cat-food record.
 */
package backend;

import backend.Orders.Order;
import backend.Server.Call;
import backend.Server.Fail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Server.map;

/** 银行卡、优惠券、邀请奖励余额与提现、猫粮记录 */
class Money {
    private static final long DAY = 24 * 3600 * 1000L;

    static class Card {
        String id, bankName, cardNo, bankLogo;
        transient String userId, number, phone, realName, idCard;
    }

    /** 优惠券（CouponsBean.DataBean 的字段）；金额单位分，percentOff 为十分之几折 */
    static class Coupon {
        String id, couponsId, couponsName, couponsTitle, remark = "", cityName = "";
        int couponsType, rangeType;
        double percentOff, priceAvailable, priceOff;
        long validStartTime, validEndTime;
        transient String userId;
        transient boolean used;
    }

    private final Server s;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final Set<String> giftGranted = new HashSet<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();         // 用户 → 可提现金额（元）
    private final Map<String, List<Object>> catFood = new HashMap<>();        // 用户 → 猫粮记录（新的在前）
    private final Map<String, Long> signedDay = new HashMap<>();              // 用户 → 最近签到的那天

    Money(Server s) {
        this.s = s;
        s.on("finance-center/finance/user/getCardList", true, c -> cardsOf(c.user.userId));
        s.on("api-finance/finance/user/getBankName", true, c -> {
            try {
                c.msg = bank(c.p("bankNo")).get("bankName").getAsString();
            } catch (Fail f) {
                throw new Fail(1, f.getMessage(), "");
            }
            return "";
        });
        s.on("finance-center/finance/user/bindCard", true, this::bindCard);
        s.on("finance-center/finance/user/unbindCard", true, c -> {
            Card card = card(c, c.p("cardId"));
            cards.remove(card.id);
            for (Order o : s.orders.ordersOf(c.user.userId)) if (o.cardId.equals(card.id)) o.cardId = "";
            c.msg = "解绑成功";
            return "";
        });
        s.on("api-finance/finance/user/bindOrderCard", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            o.cardId = card(c, c.p("cardId")).id;
            return "";
        });
        s.on("api-finance/finance/user/getCardByOrderId", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            List<Object> out = new ArrayList<>();
            if (cards.containsKey(o.cardId)) out.add(cards.get(o.cardId));
            return out;
        });
        // 优惠券
        s.on("user-center/user/coupons/redCouponsList", true, c -> grantGift(c.user.userId));
        s.on("api-user/user/coupons/receiveRedCouponsList", true, c -> {
            grantGift(c.user.userId);
            return "";
        });
        s.on("api-user/user/coupons/list", true, c -> {
            String type = c.p("type");
            if (!type.equals("1") && !type.equals("2") && !type.equals("3")) throw new Fail("优惠券类型不正确");
            List<Coupon> list = new ArrayList<>();
            for (Coupon x : couponsOf(c.user.userId)) if (state(x).equals(type)) list.add(x);
            return Server.pageObject(list, c);
        });
        s.on("api-user/user/coupons/groupCount", true, c -> {
            int[] n = new int[4];
            for (Coupon x : couponsOf(c.user.userId)) n[Integer.parseInt(state(x))]++;
            return map("usable", n[1], "usageRecord", n[2], "overdue", n[3]);
        });
        s.on("api-user/user/coupons/usableCouponsByAmount", true, c -> {
            double fen = c.d("amount", "金额") * 100;
            List<Coupon> out = new ArrayList<>();
            for (Coupon x : usableCoupons(c.user.userId)) if (x.priceAvailable <= fen) out.add(x);
            return out;
        });
        s.on("user-center/user/coupons/detail", true, c -> {
            Coupon x = coupons.get(c.need("id", "优惠券"));
            if (x == null || !x.userId.equals(c.user.userId)) throw new Fail("优惠券不存在");
            return x;
        });
        // 邀请奖励的提现、猫粮记录
        s.on("api-user/user/withdrawal/getAccountInfo", true, c -> map("balance", balance(c.user.userId).toPlainString()));
        s.on("api-user/user/withdrawal/submitApply", true, c -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(c.need("amount", "提现金额"));
            } catch (NumberFormatException e) {
                throw new Fail("提现金额格式不正确");
            }
            if (amount.signum() <= 0 || amount.scale() > 2) throw new Fail("提现金额格式不正确");
            if (amount.compareTo(balance(c.user.userId)) > 0) throw new Fail("可提现金额不足");
            Card card = card(c, c.need("cardId", "银行卡"));
            balances.put(c.user.userId, balance(c.user.userId).subtract(amount));
            System.out.println("【提现】用户 " + c.user.userId + " 提现 " + amount + " 元到 " + card.bankName + card.cardNo);
            c.msg = "提现申请已提交";
            return "";
        });
        s.on("api-finance/finance/user/findCapitalDetail", true, c -> Server.pageObject(catFood.getOrDefault(c.user.userId, new ArrayList<>()), c));
    }

    // ************************************** 邀请奖励与猫粮 **************************************

    private BigDecimal balance(String userId) {
        return balances.getOrDefault(userId, BigDecimal.ZERO).setScale(2);
    }

    /** 邀请的好友贷款成功，邀请人得到奖励（元），推送一条推广消息（msgType 30） */
    void inviteReward(String mobile, String amount) throws Fail {
        Accounts.User u = s.accounts.byMobile(mobile);
        if (u == null) throw new Fail("用户不存在");
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            throw new Fail("奖励金额格式不正确");
        }
        if (value.signum() <= 0) throw new Fail("奖励金额格式不正确");
        balances.put(u.userId, balance(u.userId).add(value));
        s.messages.push(u.userId, "30", "2", "邀请奖励到账", "您邀请的好友贷款成功，" + value.toPlainString() + "元奖励已到账", map(), 0);
    }

    /** 每日签到：当天第一次打开应用时记一笔猫粮（种子 catFood 的第一项“每日签到”） */
    void signIn(String userId) {
        long day = java.time.LocalDate.now().toEpochDay();
        if (Long.valueOf(day).equals(signedDay.put(userId, day))) return;
        JsonObject task = s.seed.getAsJsonArray("catFood").get(0).getAsJsonObject();
        catFood.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, map("remark", task.get("name").getAsString(),
                "amount", task.get("addNumber").getAsString(), "transTime", Server.now()));
    }

    // ************************************** 银行卡 **************************************

    private List<Card> cardsOf(String userId) {
        List<Card> out = new ArrayList<>();
        for (Card card : cards.values()) if (card.userId.equals(userId)) out.add(card);
        return out;
    }

    private Card card(Call c, String id) throws Fail {
        Card card = cards.get(id);
        if (card == null || !card.userId.equals(c.user.userId)) throw new Fail("银行卡不存在");
        return card;
    }

    /** 按卡号前几位认出发卡行（种子 banks） */
    private JsonObject bank(String number) throws Fail {
        if (!number.matches("\\d{16,19}")) throw new Fail("银行卡号有误");
        for (JsonElement e : s.seed.getAsJsonArray("banks")) {
            if (number.startsWith(e.getAsJsonObject().get("bin").getAsString())) return e.getAsJsonObject();
        }
        throw new Fail("暂不支持该银行的卡");
    }

    /** 应用的 DESHelper.encrypt：DES/ECB/PKCS5Padding，密钥为 ASCII "FzCs2024"，结果 Base64 */
    static String decrypt(String base64) throws Fail {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("FzCs2024".getBytes(StandardCharsets.US_ASCII), "DES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Fail("银行卡号有误");
        }
    }

    private Object bindCard(Call c) throws Fail {
        String realName = c.need("realName", "持卡人姓名");
        String idCard = c.need("idCard", "身份证号");
        String phone = Accounts.mobile(c.p("phone"));
        String number = decrypt(c.need("cardNo", "银行卡号"));
        JsonObject bank = bank(number);
        for (Card x : cardsOf(c.user.userId)) if (x.number.equals(number)) throw new Fail("该银行卡已绑定");
        s.accounts.checkSms(phone, c.p("code"));
        Card card = new Card();
        card.id = s.id();
        card.userId = c.user.userId;
        card.number = number;
        card.cardNo = "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
        card.bankName = bank.get("bankName").getAsString();
        card.bankLogo = bank.get("bankLogo").getAsString();
        card.phone = phone;
        card.realName = realName;
        card.idCard = idCard;
        cards.put(card.id, card);
        c.msg = "绑定成功";
        List<Card> out = new ArrayList<>();
        out.add(card);
        return out;
    }

    // ************************************** 优惠券 **************************************

    private List<Coupon> couponsOf(String userId) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon x : coupons.values()) if (x.userId.equals(userId)) out.add(x);
        return out;
    }

    /** "1" 可用，"2" 已使用，"3" 已过期 */
    private static String state(Coupon x) {
        return x.used ? "2" : x.validEndTime < Server.now() ? "3" : "1";
    }

    List<Coupon> usableCoupons(String userId) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon x : couponsOf(userId)) if (state(x).equals("1")) out.add(x);
        return out;
    }

    /** 这张券对 fee（分）能减多少；不到门槛为 0 */
    static double discount(Coupon x, double fee) {
        if (fee < x.priceAvailable) return 0;
        return x.couponsType == 1 ? Math.round(fee * (100 - x.percentOff) / 100) : Math.min(x.priceOff, fee);
    }

    /** 新人红包：第一次取时发给用户（种子 newUserCoupons），之后为空 */
    private List<Coupon> grantGift(String userId) {
        List<Coupon> out = new ArrayList<>();
        if (!giftGranted.add(userId)) return out;
        for (JsonElement e : s.seed.getAsJsonArray("newUserCoupons")) {
            Coupon x = s.gson.fromJson(e, Coupon.class);
            x.id = s.id();
            x.userId = userId;
            x.validStartTime = Server.now();
            x.validEndTime = x.validStartTime + e.getAsJsonObject().get("validDays").getAsInt() * DAY;
            coupons.put(x.id, x);
            out.add(x);
            s.messages.push(userId, "33", "2", "优惠券到账", "您获得一张" + x.couponsName + "，快去看看吧", map("userCouponsDOId", x.id, "imgUrl", ""), 1);
        }
        return out;
    }
}
