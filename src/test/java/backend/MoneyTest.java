package backend;

import backend.Client.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MoneyTest {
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
    public void bankCardIsBoundWithTheSmsCodeAndTheDesCardNumber() throws Exception {
        Client c = new Client(server).login("13700000001");
        Res bank = c.form("api-finance/finance/user/getBankName?bankNo=6222021234567890123");
        assertEquals(0, bank.code());
        assertEquals("中国工商银行", bank.msg());
        assertEquals(1, c.form("api-finance/finance/user/getBankName?bankNo=1234").code());

        Object[] card = {"opSource", "3", "realName", "王五", "cardNo", Client.des("6222021234567890123"), "code", "000000",
                "phone", "13700000009", "idCard", "440305199001011234"};
        c.get("api-auth/code/sms", "mobile", "13700000009");
        if (server.smsCode("13700000009").equals("000000")) c.get("api-auth/code/sms", "mobile", "13700000009");
        assertEquals(99999, c.json("finance-center/finance/user/bindCard", card).code());
        card[7] = server.smsCode("13700000009");
        Res bound = c.json("finance-center/finance/user/bindCard", card);
        String id = bound.datas().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();

        JsonObject listed = c.form("finance-center/finance/user/getCardList").datas().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(id, listed.get("id").getAsString());
        assertTrue(listed.get("cardNo").getAsString().endsWith("0123"));
        assertEquals("中国工商银行", listed.get("bankName").getAsString());
        c.get("api-auth/code/sms", "mobile", "13700000009");
        card[7] = server.smsCode("13700000009");
        assertEquals(99999, c.json("finance-center/finance/user/bindCard", card).code());
        card[5] = "not-des";
        assertEquals(99999, c.json("finance-center/finance/user/bindCard", card).code());

        String orderId = c.apply("0755", "20");
        c.json("api-finance/finance/user/bindOrderCard", "orderId", orderId, "cardId", id);
        assertEquals(id, c.get("api-finance/finance/user/getCardByOrderId", "orderId", orderId).datas().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
        c.json("finance-center/finance/user/unbindCard", "opSource", "3", "cardId", id);
        assertEquals(0, c.form("finance-center/finance/user/getCardList").datas().getAsJsonArray().size());
        assertEquals(0, c.get("api-finance/finance/user/getCardByOrderId", "orderId", orderId).datas().getAsJsonArray().size());
    }

    @Test
    public void newUserRedPacketIsGrantedOnceAndCouponsArePaged() {
        Client c = new Client(server).login("13700000002");
        JsonArray gift = c.get("user-center/user/coupons/redCouponsList").datas().getAsJsonArray();
        assertEquals(2, gift.size());
        assertEquals(0, c.get("user-center/user/coupons/redCouponsList").datas().getAsJsonArray().size());

        Res page1 = c.json("api-user/user/coupons/list", "limit", "1", "opSource", "3", "page", 1, "type", "1", "userId", "");
        assertEquals("2", page1.str("count"));
        assertEquals(1, page1.obj().getAsJsonArray("data").size());
        Res page2 = c.json("api-user/user/coupons/list", "limit", "1", "opSource", "3", "page", 2, "type", "1", "userId", "");
        assertEquals(gift.get(1).getAsJsonObject().get("id"), page2.obj().getAsJsonArray("data").get(0).getAsJsonObject().get("id"));
        assertEquals("0", c.json("api-user/user/coupons/list", "limit", "10", "page", 1, "type", "3").str("count"));
        assertEquals(99999, c.json("api-user/user/coupons/list", "limit", "10", "page", 1, "type", "7").code());

        Res count = c.get("api-user/user/coupons/groupCount");
        assertEquals(2, count.obj().get("usable").getAsInt());
        assertEquals(0, count.obj().get("overdue").getAsInt());
        assertEquals(1, c.get("api-user/user/coupons/usableCouponsByAmount", "amount", 1500).datas().getAsJsonArray().size());
        String id = gift.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("服务费8.5折券", c.get("user-center/user/coupons/detail", "id", id).str("couponsName"));
        assertEquals(99999, new Client(server).login("13700000003").get("user-center/user/coupons/detail", "id", id).code());
    }
}
