package backend;

import backend.Client.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LoanTest {
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static List<String> selected(JsonArray tree, List<String> into) {
        for (JsonElement e : tree) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("selected").getAsBoolean()) into.add(n.get("id").getAsString());
            selected(n.getAsJsonArray("children"), into);
        }
        return into;
    }

    @Test
    public void applicationIsSavedAndReadBackForEditing() {
        Client c = new Client(server).login("13900000001");
        assertEquals(3, c.get("api-product/sysdict/getDictUserInfoByType", "type", 1).datas().getAsJsonArray().size());
        assertEquals(99999, c.get("api-product/sysdict/getDictUserInfoByType", "type", 9).code());
        assertEquals(99999, c.json("api-user/user_info/addUserInfoAll", "nickname", "张", "money", "0", "loanTypeCode", "credit_loan", "cityCode", "0755").code());

        String orderId = c.apply("0755", "50");
        Res order = c.form("user-center/users/selectOrderById", "orderId", orderId);
        assertEquals("50", order.str("loan"));
        assertEquals("8", order.str("creditType"));
        assertEquals(List.of("1012"), selected(c.get("api-user/user_info/selectUserDictByType", "type", 1).datas().getAsJsonArray(), new ArrayList<>()));
        Res state = c.json("api-user/users/orderState", "cityCode", "0755", "adCode", "440305", "latitude", 22.53, "longitude", 113.93);
        assertEquals(0, state.obj().get("status").getAsInt());
        assertEquals(orderId, state.str("orderId"));
        assertEquals(orderId, c.get("api-product/users/order/getLastOrder").str("id"));

        assertEquals(99999, c.json("api-user/user_info/addUserInfoAll", "nickname", "张", "money", "10", "loanTypeCode", "credit_loan", "cityCode", "0755", "orderId", "").code());
        Res edit = c.json("api-user/user_info/addUserInfoAll", "nickname", "张先生", "money", "80", "unit", "万", "loanTypeCode", "credit_mortgage", "orderId", orderId);
        assertEquals(orderId, edit.str("orderId"));
        assertEquals("80", c.form("user-center/users/selectOrderById", "orderId", orderId).str("loan"));
        assertEquals("1", c.get("api-user/personal/getClientCurrentPersonalDetail").str("loanInfoStatus"));
    }

    @Test
    public void matchingListsTheCitysManagersAndAssignsTheChosenOne() {
        Client c = new Client(server).login("13900000002");
        String orderId = c.apply("0755", "50");
        JsonArray managers = c.form("api-user/users/sayManagers", "cityCode", "0755", "adCode", "440305", "latitude", 22.531221,
                "longitude", 113.92943, "orderId", orderId, "bistanceCriteria", true).datas().getAsJsonArray();
        assertEquals("20001,20002,20003", String.join(",", ids(managers)));
        assertFalse(managers.get(0).getAsJsonObject().get("orderPreId").getAsString().isEmpty());
        assertEquals("1", c.get("user-center/users/checkCity", "cityCode", "0755").datas().getAsString());
        assertEquals("0", c.get("user-center/users/checkCity", "cityCode", "0571").datas().getAsString());

        assertEquals(0, c.form("api-product/users/orderPre/matchConfirm", "salesId", "20002", "orderId", orderId).code());
        assertEquals(99999, c.form("api-product/users/orderPre/matchConfirm", "salesId", "20001", "orderId", orderId).code());
        Res state = c.json("api-user/users/orderState", "cityCode", "0755", "adCode", "440305", "latitude", 22.53, "longitude", 113.93);
        assertEquals(4, state.obj().get("status").getAsInt());
        assertEquals("m20002", state.str("eaUserName"));
        assertEquals("20002", c.get("api-product/users/order/getUserAllOrder").datas().getAsJsonArray().get(0).getAsJsonObject().get("userId").getAsString());
        for (JsonElement e : c.json("api-user/users/localCityManager", "cityCode", "0755", "adCode", "440305", "latitude", 22.53, "longitude", 113.93, "cityCodeBySwitch", "").datas().getAsJsonArray()) {
            boolean mine = e.getAsJsonObject().get("id").getAsString().equals("20002");
            assertEquals(mine, e.getAsJsonObject().get("chatState").getAsBoolean());
            assertEquals(mine, e.getAsJsonObject().get("couldChat").getAsBoolean());
        }
        try {
            server.grabOrder(orderId, "20003");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        Client far = new Client(server).login("13900000003");
        String farOrder = far.apply("0571", "20");
        assertEquals(1, far.form("api-user/users/sayManagers", "cityCode", "0571", "orderId", farOrder, "bistanceCriteria", true).code());
    }

    private static List<String> ids(JsonArray list) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get("id").getAsString());
        return out;
    }

    @Test
    public void managerSideStepsShowInPlansProgressMessagesFeesAndComments() {
        Client c = new Client(server).login("13900000004");
        String orderId = c.apply("0755", "50");
        c.form("api-product/users/orderPre/matchConfirm", "salesId", "20002", "orderId", orderId);
        JsonArray coupons = c.get("user-center/user/coupons/redCouponsList").datas().getAsJsonArray();

        String planId = server.sendPlan(orderId);
        JsonObject plan = c.get("api-product/sales/orderPlan/list", "orderId", orderId).obj().getAsJsonArray("plans").get(0).getAsJsonObject();
        assertEquals(1, plan.get("status").getAsInt());
        assertEquals(planId, plan.getAsJsonArray("planProductList").get(0).getAsJsonObject().get("orderPlanId").getAsString());
        assertEquals(99999, c.json("api-product/users/orderPlan/confirmPlan", "orderId", orderId, "orderPlanIds", new String[]{"1"}).code());
        c.json("api-product/users/orderPlan/confirmPlan", "orderId", orderId, "orderPlanIds", new String[]{planId});
        assertEquals(2, c.get("api-product/sales/orderPlan/list", "orderId", orderId).obj().getAsJsonArray("plans").get(0).getAsJsonObject().get("status").getAsInt());

        assertEquals(99999, c.get("api-product/sales/order/getplatformFee", "orderId", orderId, "userId", "", "couponsId", "").code());
        assertEquals("初审", server.advanceOrder(orderId));
        assertEquals("终审", server.advanceOrder(orderId));
        assertEquals("放款", server.advanceOrder(orderId));
        JsonArray nodes = c.get("product-center/orderNode/processList", "orderId", orderId).obj().getAsJsonArray("nodes");
        assertEquals(1, nodes.get(4).getAsJsonObject().get("nodeStatus").getAsInt());
        assertEquals(0, nodes.get(5).getAsJsonObject().get("nodeStatus").getAsInt());
        assertEquals(4, c.json("api-push/message/getCountInfo", "opSource", "3").obj().get("noticeCount").getAsInt() - coupons.size());

        // 50万 at 2%: 10000 yuan; the best coupon is the 8.5折 one
        Res fee = c.get("api-product/sales/order/getplatformFee", "orderId", orderId, "userId", "", "couponsId", "");
        assertEquals(1000000, fee.obj().get("actualFee").getAsDouble(), 0);
        assertEquals(850000, fee.obj().get("finalFee").getAsDouble(), 0);
        String deduction = coupons.get(1).getAsJsonObject().get("id").getAsString();
        assertEquals(980000, c.get("api-product/sales/order/getplatformFee", "orderId", orderId, "userId", "", "couponsId", deduction).obj().get("finalFee").getAsDouble(), 0);

        assertEquals("0", c.get("api-product/order/orderAllStatus", "orderId", orderId).str("loanStatus"));
        assertEquals(0, c.form("product-center/order/modifyLoanStatus", "createTimeSort", 2, "loanStatus", "1", "orderId", orderId).code());
        assertEquals("1", c.get("api-product/order/orderAllStatus", "orderId", orderId).str("loanStatus"));
        assertEquals(99999, c.form("product-center/order/modifyLoanStatus", "createTimeSort", 2, "loanStatus", "2", "orderId", orderId).code());

        assertEquals("贷款成功", server.advanceOrder(orderId));
        Res state = c.json("api-user/users/orderState", "cityCode", "0755", "adCode", "440305", "latitude", 22.53, "longitude", 113.93);
        assertEquals(-1, state.obj().get("status").getAsInt());
        assertEquals(orderId, state.str("lastOrderId"));
        assertEquals(1, state.obj().get("successTips").getAsInt());
        assertEquals("1", c.get("api-user/users/newOrderState", "orderId", orderId).str("successTips"));
        assertEquals("0", c.get("api-user/users/newOrderState", "orderId", orderId).str("successTips"));

        JsonObject detail = c.get("api-product/product/getProductDetailByOrderId", "orderId", orderId).datas().getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, detail.get("orderSuccess").getAsInt());
        assertEquals("1", detail.get("processStatus").getAsString());
        assertEquals(2, c.get("api-product/order/verifyIfItSTheFirstTime", "orderId", orderId).obj().get("eject").getAsInt());
        assertEquals(1, c.get("api-product/order/verifyIfItSTheFirstTime", "orderId", orderId).obj().get("eject").getAsInt());

        assertEquals(99999, c.json("api-user/userComment/addComment", "content", "好", "hide", 1, "majorStar", 0, "orderId", orderId, "serviceStar", 5, "userId", "20002").code());
        assertEquals(0, c.json("api-user/userComment/addComment", "content", "很专业", "hide", 0, "majorStar", 5, "orderId", orderId, "serviceStar", 4, "userId", "20002").code());
        assertEquals(1, c.get("api-product/product/getProductDetailByOrderId", "orderId", orderId).datas().getAsJsonArray().get(0).getAsJsonObject().get("hasComment").getAsInt());
        JsonObject comment = c.get("api-user/userComment/getCommentList", "userId", "20002", "page", 1, "limit", 10).obj().getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("匿名用户", comment.get("userName").getAsString());
        try {
            server.advanceOrder(orderId);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void contractIsSignedAfterTheManagerSendsItAndTheFaceCheck() {
        Client c = new Client(server).login("13900000005");
        String orderId = c.apply("0755", "30");
        c.form("api-product/users/orderPre/matchConfirm", "salesId", "20001", "orderId", orderId);
        assertEquals(99999, c.form("api-product/contract/getServiceFeeByOrderId", "orderId", orderId).code());
        server.sendContract(orderId, "4500");
        assertEquals("4500", c.form("api-product/contract/getServiceFeeByOrderId", "orderId", orderId).datas().getAsString());
        assertEquals(99999, c.json("api-product/contract/signPersonalContract", "orderId", orderId, "serviceFee", "4500", "type", "1").code());

        String img = java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3});
        c.json("api-user/personal/authentication", "realName", "李四", "idCard", "440305199001011234", "sex", "1",
                "faceIdentityImgBase64", img, "backIdentityImgBase64", img, "birthday", "19900101");
        c.get("user-center/users/getCloudauthToken", "bizId", 123);
        assertEquals(99999, c.get("user-center/users/getDescribeVerify", "bizId", 999).code());
        String face = c.get("user-center/users/getDescribeVerify", "bizId", 123).obj().getAsJsonObject("material").get("faceImageUrl").getAsString();
        assertArrayEquals(new byte[]{1, 2, 3}, Client.fetch(face));
        assertEquals(99999, c.json("api-product/contract/signPersonalContract", "orderId", orderId, "serviceFee", "4500", "type", "1").code());
        c.json("product-center/contract/bioAssay", "orderId", orderId, "photoUrl", face);
        assertEquals(99999, c.json("api-product/contract/signPersonalContract", "orderId", orderId, "serviceFee", "4000", "type", "1").code());
        assertEquals(0, c.json("api-product/contract/signPersonalContract", "orderId", orderId, "serviceFee", "4500", "type", "1").code());

        assertEquals(99999, c.json("api-product/users/orderFace/save", "address", "南山区", "faceTime", 1000, "opSource", "3", "orderId", orderId, "remark", "").code());
        assertEquals(0, c.json("api-product/users/orderFace/save", "address", "南山区", "faceTime", System.currentTimeMillis() + 86400000L, "opSource", "3", "orderId", orderId, "remark", "").code());
    }

    @Test
    public void materialsSavedForAnOrderAreListedBack() {
        Client c = new Client(server).login("13900000006");
        String orderId = c.apply("0755", "30");
        JsonArray demand = c.json("api-product/demandmaterial/getDemandMaterialByOderAndType", "orderId", orderId, "type", "0").datas().getAsJsonArray();
        assertTrue(demand.get(0).getAsJsonObject().get("selected").getAsBoolean());
        assertFalse(demand.get(5).getAsJsonObject().get("selected").getAsBoolean());
        assertEquals(99999, c.json("api-product/demandmaterial/getDemandMaterialByOderAndType", "orderId", orderId, "type", "9").code());
        assertEquals("0", c.get("api-product/order/getFirstTrialStatus", "orderId", orderId).datas().getAsString());

        Res a = c.upload("a.jpg", new byte[]{1}), b = c.upload("b.jpg", new byte[]{2}), d = c.upload("d.jpg", new byte[]{3});
        assertEquals(99999, c.json("api-product/materialimg/saveMaterial", "materialImgReqList", new Object[0]).code());
        c.json("api-product/materialimg/saveMaterial", "materialImgReqList", new Object[]{
                Client.map("imgName", a.str("url"), "materialName", "身份证", "orderId", orderId, "saleId", "0", "remark", "", "sort", "1", "sysDictId", "10040"),
                Client.map("imgName", b.str("url"), "materialName", "银行流水", "orderId", orderId, "saleId", "0", "remark", "", "sort", "5", "sysDictId", "10080")});
        assertEquals("1", c.get("api-product/order/getFirstTrialStatus", "orderId", orderId).datas().getAsString());
        assertEquals(2, c.get("product-center/materialimg/getMaterialImgByOrder", "orderId", orderId).datas().getAsJsonArray().size());
        c.json("api-product/materialimg/saveMaterial", "materialImgReqList", new Object[]{
                Client.map("imgName", d.str("url"), "materialName", "身份证", "orderId", orderId, "saleId", "0", "remark", "", "sort", 1, "sysDictId", "10040")});
        JsonArray latest = c.get("api-product/materialimg/getFirstNewMaterialImg", "dictId", "10040").datas().getAsJsonArray();
        assertEquals(1, latest.size());
        assertEquals(d.str("url"), latest.get(0).getAsJsonObject().get("imgName").getAsString());
        assertEquals(1, c.json("api-user/users/orderState", "cityCode", "0755").obj().get("hasMaterialImg").getAsInt());
        assertEquals(7, c.get("api-product/sysdict/getAllByCategory", "category", "demand_material").datas().getAsJsonArray().size());

        c.form("api-file/files/deleteFile", "url", a.str("id"));
        assertNull(Client.fetch(a.str("url")));
        assertEquals(99999, c.form("api-file/files/deleteFile", "url", a.str("id")).code());
    }
}
