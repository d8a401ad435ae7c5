/*
 * Stand-in for the company's HTTP backend, content part (notes/api.md §1.8, §2.B, §2.H, §2.M-2.O): file
 * upload and serving, agreements and the H5 pages they point to, share URLs, version check, the mode
 * switch, and the vest community (banners, consults, news, communities, likes, comments).
 */
package backend;

import backend.Server.Call;
import backend.Server.Fail;
import backend.Server.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static backend.Server.map;

/** 文件、协议与 H5 页面、分享、版本、模式开关、马甲社区 */
class Content {
    private static class StoredFile {
        String type, name;
        byte[] bytes;
    }

    private final Server s;
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();       // 帖子 id → 点赞的用户
    private final Map<String, List<Object>> postComments = new HashMap<>(); // 帖子 id → 评论（新的在前）
    private final List<Object> submissions = new ArrayList<>();
    private JsonElement version;

    Content(Server s) {
        this.s = s;
        version = s.seed.get("version");
        // 文件
        s.on("api-file/files-anon", false, c -> {
            Server.Part part = c.files.get("file");
            if (part == null || part.bytes.length == 0) throw new Fail("请选择要上传的文件");
            String url = store(c, part.bytes, part.type, part.filename);
            return map("url", url, "id", url.substring((c.base() + "api-file/files-anon/").length()), "name", part.filename);
        });
        s.on("api-file/files-anon/*", false, c -> {
            StoredFile f = files.get(c.path.substring("api-file/files-anon/".length()));
            return f == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, f.type, f.bytes);
        });
        s.on("api-file/files/deleteFile", true, c -> {
            if (files.remove(c.need("url", "文件")) == null) throw new Fail("文件不存在");
            return "";
        });
        s.on("api-file/files/getToken", true, c -> map("credentials", map(
                "accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "securityToken", UUID.randomUUID().toString(),
                "expiration", DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(Instant.now().plusSeconds(3600).atOffset(ZoneOffset.UTC)))));
        s.on("img/*", false, c -> image(c.path));
        // 协议、H5 页面、分享链接
        s.on("api-user/agreement/selectByCode", false, c -> {
            JsonObject page = s.seed.getAsJsonObject("pages").getAsJsonObject(c.need("code", "协议编码"));
            if (page == null || !c.p("code").startsWith("ym")) throw new Fail("协议不存在");
            return map("code", c.p("code"), "title", page.get("title").getAsString(), "content", c.base() + "h5/" + c.p("code"));
        });
        s.on("h5/*", false, this::page);
        s.on("api-user/userShare/getShareUrls", true, c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            List<String> keys = c.list("keys");
            for (JsonElement e : s.seed.getAsJsonArray("shareKeys")) {
                String key = e.getAsString();
                if (keys.isEmpty() || keys.contains(key)) {
                    out.put(key, c.base() + "h5/" + key + "?token={token}" + (key.equals("withdrawal_detail") ? "&id={id}" : ""));
                }
            }
            return out;
        });
        s.on("api-user/user/appVersion/checkVersion", true, c -> version);
        s.on("activity-center/activity/cache", true, c -> !s.vestMode());
        // 马甲：首页、资讯、萌宠
        s.on("activity-center/activity/index/getBanner", true, c -> s.seed.get("banners"));
        s.on("activity-center/activity/consult/titleInfo", true, c -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject x : consults(c.need("type", "类型"))) out.add(map("id", x.get("id").getAsString(), "title", x.get("title").getAsString()));
            return out;
        });
        s.on("activity-center/activity/consultInfo", true, c -> {
            for (JsonElement e : s.seed.getAsJsonArray("consults")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(c.p("id"))) return e;
            }
            throw new Fail("资讯不存在");
        });
        s.on("activity-center/activity/getListInfo", true, c -> {
            JsonElement image = s.seed.getAsJsonObject("listImages").get(c.p("type"));
            if (image == null) throw new Fail("栏目不存在");
            List<Object> list = new ArrayList<>();
            for (JsonObject x : consults(c.p("type"))) list.add(map("id", x.get("id").getAsString(), "title", x.get("title").getAsString(), "image", x.get("image").getAsString()));
            return map("image", image.getAsString(), "consultInfoVOList", list);
        });
        s.on("activity-center/activity/message", true, c -> s.seed.get("news"));
        s.on("activity-center/activity/mengChong", true, c -> s.seed.get("petPhotos"));
        s.on("api-activity/activity_record/getEverydayCatFoodRecord", true, c -> s.seed.get("catFood"));
        s.on("activity-center/activity/subInfo", true, c -> {
            submissions.add(map("userId", c.user.userId, "time", Server.now(), "data", c.json == null ? new JsonObject() : c.json));
            c.msg = "提交成功";
            return "";
        });
        // 马甲：社区
        s.on("api-activity/activity/communityList", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("communities")) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("num", String.valueOf(x.get("num").getAsInt() + likes.getOrDefault(x.get("id").getAsString(), new HashSet<>()).size()));
                out.add(x);
            }
            return out;
        });
        s.on("api-activity/activity/communityNum", true, c -> {
            JsonObject post = post(c.p("id"));
            Set<String> who = likes.computeIfAbsent(c.p("id"), k -> new HashSet<>());
            if (c.p("type").equals("1")) who.add(c.user.userId);
            else if (c.p("type").equals("2")) who.remove(c.user.userId);
            else throw new Fail("参数错误");
            return String.valueOf(post.get("num").getAsInt() + who.size());
        });
        s.on("api-activity/activity/communityCommentList", true, c -> {
            post(c.p("communityId"));
            return postComments.getOrDefault(c.p("communityId"), new ArrayList<>());
        });
        s.on("api-activity/activity/addCommunityComment", true, c -> {
            post(c.p("communityId"));
            String text = c.need("commentContext", "评论内容");
            postComments.computeIfAbsent(c.p("communityId"), k -> new ArrayList<>()).add(0, map("commentContext", text,
                    "userName", c.p("userName").isEmpty() ? c.user.nickname : c.p("userName"),
                    "headUrl", c.p("headUrl").isEmpty() ? c.user.headImgUrl : c.p("headUrl"),
                    "createTime", String.valueOf(Server.now())));
            c.msg = "评论成功";
            return "";
        });
    }

    /** 存一个文件，返回取它的地址（本服务的 GET，不用登录），如文件服务器那样以文件名结尾 */
    String store(Call c, byte[] bytes, String type, String name) {
        StoredFile f = new StoredFile();
        f.bytes = bytes;
        f.type = type == null || type.isEmpty() ? "application/octet-stream" : type;
        f.name = name;
        String id = s.id() + (name == null || name.isEmpty() ? "" : "/" + name);
        files.put(id, f);
        return c.base() + "api-file/files-anon/" + id;
    }

    /** 最近一次马甲表单提交（subInfo）的内容，没有则 null */
    String lastSubmission() {
        return submissions.isEmpty() ? null : String.valueOf(((Map<?, ?>) submissions.get(submissions.size() - 1)).get("data"));
    }

    /** 发布新版本（运营一侧）：安装包存为文件，下载地址在应答时换成请求所到的地址 */
    void releaseVersion(int versionCode, String versionNo, String updateContent, String updateMode, byte[] apk) {
        String link = "";
        if (apk != null) {
            StoredFile f = new StoredFile();
            f.bytes = apk;
            f.type = "application/vnd.android.package-archive";
            f.name = versionNo + ".apk";
            String id = s.id();
            files.put(id, f);
            link = "{base}api-file/files-anon/" + id;
        }
        version = s.gson.toJsonTree(map("versionCode", versionCode, "versionNo", versionNo, "packageLinkAddress", link,
                "updateContent", updateContent, "updateMode", updateMode));
    }

    private List<JsonObject> consults(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("consults")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject post(String id) throws Fail {
        for (JsonElement e : s.seed.getAsJsonArray("communities")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Fail("帖子不存在");
    }

    /**
     * H5 页面（种子 pages）：标题、正文、链接；链接里的 {orderId}、{id} 取自查询串。要登录的页面（合同、邀请）
     * 核对 ?token=，失效时给出 isBackApp=100 的链接，应用据此退出登录。
     */
    private Object page(Call c) {
        String key = c.path.substring("h5/".length());
        JsonObject page = s.seed.getAsJsonObject("pages").getAsJsonObject(key);
        if (page == null) return new Reply(404, "text/html;charset=UTF-8", "<h3>页面不存在</h3>".getBytes(StandardCharsets.UTF_8));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(page.get("title").getAsString())).append("</title></head><body><h3>").append(esc(page.get("title").getAsString())).append("</h3>");
        boolean loggedIn = true;
        if (page.has("token") && page.get("token").getAsBoolean()) {
            try {
                s.accounts.byToken(c.p("token"));
            } catch (Fail f) {
                loggedIn = false;
            }
        }
        if (!loggedIn) {
            html.append("<p>登录已失效，请重新登录</p><a href=\"").append(c.base()).append("h5/").append(key).append("?isBackApp=100\">重新登录</a>");
        } else {
            for (JsonElement p : page.getAsJsonArray("text")) html.append("<p>").append(esc(p.getAsString())).append("</p>");
            if (page.has("links")) {
                for (JsonElement l : page.getAsJsonArray("links")) {
                    String href = l.getAsJsonArray().get(1).getAsString().replace("{orderId}", c.p("orderId")).replace("{id}", c.p("id"));
                    html.append("<p><a href=\"").append(c.base()).append("h5/").append(esc(href)).append("\">")
                            .append(esc(l.getAsJsonArray().get(0).getAsString())).append("</a></p>");
                }
            }
        }
        return new Reply(200, "text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** 种子里的图片地址（img/名字）：一张纯色的小图，颜色由名字定 */
    private static Reply image(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }
}
