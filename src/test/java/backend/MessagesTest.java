package backend;

import backend.Client.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class MessagesTest {
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static int unread(Client c) {
        return c.json("api-push/message/getCountInfo", "opSource", "3").obj().get("noticeCount").getAsInt();
    }

    @Test
    public void orderEventsArrivePagedByDayAndCanBeReadAndDeleted() {
        Client c = new Client(server).login("13600000001");
        String orderId = c.apply("0755", "10");
        server.grabOrder(orderId, "20001");
        server.sendPlan(orderId, "5001");
        for (int i = 0; i < 4; i++) server.advanceOrder(orderId);
        c.get("user-center/user/coupons/redCouponsList");
        assertEquals(8, unread(c));

        JsonArray groups = c.json("api-push/message/getCountInfo", "opSource", "3").obj().getAsJsonObject("pushMsg").getAsJsonArray("data");
        assertEquals("33", groups.get(0).getAsJsonObject().getAsJsonArray("pushList").get(0).getAsJsonObject().get("msgType").getAsString());

        JsonArray page1 = c.json("api-push/push/queryPushInfo", "opSource", "3", "limit", 5, "page", 1).datas().getAsJsonArray();
        JsonArray page2 = c.json("api-push/push/queryPushInfo", "opSource", "3", "limit", 5, "page", 2).datas().getAsJsonArray();
        assertEquals(5, page1.get(0).getAsJsonObject().getAsJsonArray("pushList").size());
        assertNotEquals(0, page1.get(0).getAsJsonObject().get("date").getAsLong());
        JsonArray rest = page2.get(0).getAsJsonObject().getAsJsonArray("pushList");
        assertEquals(0, page2.get(0).getAsJsonObject().get("date").getAsLong()); // same day as page 1 ends with
        assertEquals("", c.json("api-push/push/queryPushInfo", "opSource", "3", "limit", 5, "page", 3).datas().getAsString());

        JsonObject grab = rest.get(rest.size() - 1).getAsJsonObject();
        assertEquals("31", grab.get("msgType").getAsString());
        assertEquals("20001", JsonParser.parseString(grab.get("extra").getAsString()).getAsJsonObject().get("saleId").getAsString());

        assertEquals(0, c.json("api-push/push/update", "opSource", "3", "id", grab.get("id").getAsString(), "status", 1, "type", "1").code());
        assertEquals(7, unread(c));
        assertEquals(99999, c.json("api-push/push/update", "opSource", "3", "id", grab.get("id").getAsString(), "status", "5", "type", "1").code());
        assertEquals(99999, c.json("api-push/push/deleteBatch", "pushList", new String[0], "status", "2").code());
        String[] two = {rest.get(0).getAsJsonObject().get("id").getAsString(), rest.get(1).getAsJsonObject().get("id").getAsString()};
        c.json("api-push/push/deleteBatch", "pushList", two, "status", "2");
        int left = 0;
        for (JsonElement g : c.json("api-push/push/queryPushInfo", "opSource", "3", "limit", 10, "page", 1).datas().getAsJsonArray()) {
            left += g.getAsJsonObject().getAsJsonArray("pushList").size();
        }
        assertEquals(6, left);

        assertEquals(99999, c.form("api-push/push/readAllMessage?receiveId=1").code());
        String me = c.get("api-user/personal/getClientCurrentPersonalDetail").str("userId");
        c.form("api-push/push/readAllMessage?receiveId=" + me);
        assertEquals(0, unread(c));
    }

    @Test
    public void complaintsAreListedNewestFirstAndPaged() {
        Client c = new Client(server).login("13600000002");
        assertEquals(99999, c.json("api-user/complaint/addComplaint", "complaintReason", "").code());
        for (String reason : new String[]{"回复慢", "态度差", "乱收费"}) c.json("api-user/complaint/addComplaint", "complaintReason", reason, "saleId", "20001");
        Res page = c.json("api-user/complaint/getComplaintList", "createTimeSort", 2, "limit", 2, "page", 1);
        assertEquals("3", page.str("count"));
        JsonObject newest = page.obj().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("乱收费", newest.get("complaintReason").getAsString());
        assertEquals("王建国", newest.get("businessName").getAsString());
        assertEquals("已提交", newest.get("state").getAsString());
        assertEquals(0, new Client(server).login("13600000003").json("api-user/complaint/getComplaintList", "limit", 20, "page", 1)
                .obj().getAsJsonArray("data").size());
    }
}
