package backend;

import backend.Client.Res;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ContentTest {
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
    public void modeSwitchFollowsTheServerSetting() {
        Client c = new Client(server).login("13500000001");
        assertTrue(c.get("activity-center/activity/cache").datas().getAsBoolean());
        server.setVestMode(true);
        try {
            assertFalse(c.get("activity-center/activity/cache").datas().getAsBoolean());
        } finally {
            server.setVestMode(false);
        }
    }

    @Test
    public void communityLikesAndCommentsAreKept() {
        Client a = new Client(server).login("13500000002"), b = new Client(server).login("13500000003");
        JsonObject post = a.get("api-activity/activity/communityList").datas().getAsJsonArray().get(0).getAsJsonObject();
        int num = post.get("num").getAsInt();
        String id = post.get("id").getAsString();
        assertEquals(String.valueOf(num + 1), a.get("api-activity/activity/communityNum", "id", id, "type", "1").datas().getAsString());
        assertEquals(String.valueOf(num + 1), a.get("api-activity/activity/communityNum", "id", id, "type", "1").datas().getAsString());
        assertEquals(String.valueOf(num + 2), b.get("api-activity/activity/communityNum", "id", id, "type", "1").datas().getAsString());
        assertEquals(String.valueOf(num + 1), a.get("api-activity/activity/communityNum", "id", id, "type", "2").datas().getAsString());
        assertEquals(String.valueOf(num + 1), b.get("api-activity/activity/communityList").datas().getAsJsonArray().get(0).getAsJsonObject().get("num").getAsString());
        assertEquals(99999, a.get("api-activity/activity/communityNum", "id", "1", "type", "1").code());

        assertEquals(99999, a.json("api-activity/activity/addCommunityComment", "commentContext", "", "communityId", id, "headUrl", "", "userName", "甲").code());
        a.json("api-activity/activity/addCommunityComment", "commentContext", "好可爱", "communityId", id, "headUrl", "", "userName", "甲");
        b.json("api-activity/activity/addCommunityComment", "commentContext", "想摸", "communityId", id, "headUrl", "", "userName", "乙");
        JsonArray comments = b.get("api-activity/activity/communityCommentList", "communityId", id).datas().getAsJsonArray();
        assertEquals(2, comments.size());
        assertEquals("想摸", comments.get(0).getAsJsonObject().get("commentContext").getAsString());
        assertEquals(0, b.get("api-activity/activity/communityCommentList", "communityId", "802").datas().getAsJsonArray().size());
        assertEquals(0, a.json("activity-center/activity/subInfo").code());
    }

    @Test
    public void agreementsPagesShareUrlsAndConsults() {
        Client anonymous = new Client(server);
        String url = anonymous.get("api-user/agreement/selectByCode", "code", "ym001").str("content");
        assertTrue(new String(Client.fetch(url), StandardCharsets.UTF_8).contains("用户服务协议"));
        assertEquals(99999, anonymous.get("api-user/agreement/selectByCode", "code", "ym999").code());

        Client c = new Client(server).login("13500000004");
        String contract = c.get("api-user/agreement/selectByCode", "code", "ym003").str("content");
        assertTrue(new String(Client.fetch(contract + "?token=" + c.token + "&orderId=7"), StandardCharsets.UTF_8).contains("intermediate_service?orderId=7"));
        assertTrue(new String(Client.fetch(contract + "?token=bad&orderId=7"), StandardCharsets.UTF_8).contains("isBackApp=100"));

        Res share = c.json("api-user/userShare/getShareUrls", "keys", new String[]{"about_us", "invite_share", "invite_index", "invite_data",
                "invite_list", "withdrawal_list", "withdrawal_detail", "invite_share_rule"});
        assertEquals(8, share.obj().size());
        assertTrue(share.str("withdrawal_detail").contains("{token}") && share.str("withdrawal_detail").contains("{id}"));
        assertEquals(1, c.get("api-user/user/appVersion/checkVersion").obj().get("versionCode").getAsInt());

        JsonArray titles = c.get("activity-center/activity/consult/titleInfo", "type", 1).datas().getAsJsonArray();
        String id = titles.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(titles.get(0).getAsJsonObject().get("title"), c.get("activity-center/activity/consultInfo", "id", id).obj().get("title"));
        assertEquals(99999, c.get("activity-center/activity/consultInfo", "id", "0").code());
        assertEquals(2, c.get("activity-center/activity/getListInfo", "type", 2).obj().getAsJsonArray("consultInfoVOList").size());
        String pet = c.get("activity-center/activity/mengChong").datas().getAsJsonArray().get(0).getAsString();
        assertTrue(pet.startsWith(server.baseUrl()) && Client.fetch(pet) != null);
    }
}
