/*
 * Stand-in for the company's HTTP backend, messages part (notes/api.md §2.K-2.L): push messages and their
 * counts, comments on managers, complaints.
 */
package backend;

import backend.Orders.Manager;
import backend.Orders.Order;
import backend.Server.Call;
import backend.Server.Fail;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Server.map;

/** 推送消息、评价、投诉 */
class Messages {
    /** 推送消息（PushListBean 的字段）；extra 是一段 JSON 文本 */
    static class Push {
        String id, title, content, msgType, type, extra, status = "0";
        long createTime, updateTime;
        int styleType;
        transient String userId;
    }

    private final Server s;
    private final Map<String, Push> pushes = new LinkedHashMap<>();
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> complaints = new ArrayList<>();

    Messages(Server s) {
        this.s = s;
        s.on("api-push/message/getCountInfo", true, c -> {
            List<Push> mine = pushesOf(c.user.userId);
            int unread = 0;
            for (Push p : mine) if (p.status.equals("0")) unread++;
            return map("noticeCount", unread, "pushMsg", map("data", groups(mine.subList(0, Math.min(10, mine.size())), null)));
        });
        s.on("api-push/push/queryPushInfo", true, c -> {
            List<Push> mine = pushesOf(c.user.userId), page = Server.page(mine, c);
            if (page.isEmpty()) return "";
            int first = mine.indexOf(page.get(0));
            return groups(page, first > 0 ? mine.get(first - 1) : null);
        });
        s.on("api-push/push/update", true, c -> {
            Push p = own(c, c.p("id"));
            setStatus(p, c.p("status"));
            return "";
        });
        s.on("api-push/push/readAllMessage", true, c -> {
            if (!c.user.userId.equals(c.p("receiveId"))) throw new Fail("参数错误");
            for (Push p : pushesOf(c.user.userId)) if (p.status.equals("0")) setStatus(p, "1");
            c.msg = "已全部标为已读";
            return "";
        });
        s.on("api-push/push/deleteBatch", true, c -> {
            List<String> ids = c.list("pushList");
            if (ids.isEmpty()) throw new Fail("请选择消息");
            List<Push> list = new ArrayList<>();
            for (String id : ids) list.add(own(c, id));
            for (Push p : list) setStatus(p, c.p("status"));
            return "";
        });
        // 评价
        s.on("api-user/userComment/addComment", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            int major = c.i("majorStar", 0), service = c.i("serviceStar", 0);
            if (major < 1 || major > 5 || service < 1 || service > 5) throw new Fail("请为经理人打分");
            if (!o.salesId.equals(c.p("userId"))) throw new Fail("该订单不是这位经理人办理的");
            if (o.hasComment == 1) throw new Fail("您已评价过该订单");
            boolean anonymous = c.i("hide", 1) == 0;
            comments.add(0, map("managerId", o.salesId, "orderId", o.id, "content", c.p("content"), "majorStar", major,
                    "serviceStar", service, "date", String.valueOf(Server.now()),
                    "userName", anonymous ? "匿名用户" : c.user.nickname, "headImgUrl", anonymous ? "" : c.user.headImgUrl));
            o.hasComment = 1;
            c.msg = "评论成功";
            return "";
        });
        s.on("api-user/userComment/getCommentList", true, c -> {
            String managerId = s.orders.manager(c.need("userId", "经理人")).id;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : comments) if (x.get("managerId").equals(managerId)) list.add(x);
            return Server.pageObject(list, c);
        });
        // 投诉
        s.on("api-user/complaint/addComplaint", true, c -> {
            String reason = c.need("complaintReason", "投诉原因");
            String managerId = c.p("saleId");
            if (managerId.isEmpty() && !c.p("orderId").isEmpty()) managerId = s.orders.own(c, c.p("orderId")).salesId;
            Manager m = managerId.isEmpty() ? null : s.orders.manager(managerId);
            complaints.add(map("userId", c.user.userId, "complaintReason", reason, "businessName", m == null ? "平台服务" : m.realName,
                    "state", "已提交", "serviceReply", "", "dealTime", Server.now()));
            c.msg = "投诉已提交";
            return "";
        });
        s.on("api-user/complaint/getComplaintList", true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : complaints) if (x.get("userId").equals(c.user.userId)) list.add(x);
            if (c.i("createTimeSort", 2) == 2) Collections.reverse(list);
            return Server.pageObject(list, c);
        });
    }

    /** 给用户推一条消息（订单、优惠券等事件时） */
    void push(String userId, String msgType, String type, String title, String content, Map<String, Object> extra, int styleType) {
        Push p = new Push();
        p.id = s.id();
        p.userId = userId;
        p.msgType = msgType;
        p.type = type;
        p.title = title;
        p.content = content;
        p.extra = s.gson.toJson(extra);
        p.styleType = styleType;
        p.createTime = p.updateTime = Server.now();
        pushes.put(p.id, p);
        System.out.println("【推送】用户 " + userId + "：" + title + " - " + content);
    }

    /** 用户的消息，新的在前 */
    private List<Push> pushesOf(String userId) {
        List<Push> out = new ArrayList<>();
        for (Push p : pushes.values()) if (p.userId.equals(userId)) out.add(0, p);
        return out;
    }

    private Push own(Call c, String id) throws Fail {
        Push p = pushes.get(id);
        if (p == null || !p.userId.equals(c.user.userId)) throw new Fail("消息不存在");
        return p;
    }

    /** "1" 已读，"2" 删除 */
    private void setStatus(Push p, String status) throws Fail {
        if (status.equals("2")) pushes.remove(p.id);
        else if (status.equals("1")) p.status = "1";
        else throw new Fail("消息状态不正确");
        p.updateTime = Server.now();
    }

    /** 按天分组 [{date, pushList}]；与上一页最后一条同一天的组 date 为 0（接着上一页那天） */
    private static List<Object> groups(List<Push> items, Push before) {
        List<Object> out = new ArrayList<>();
        List<Push> group = null;
        long groupDay = -1;
        for (Push p : items) {
            long day = day(p.createTime);
            if (group == null || day != groupDay) {
                group = new ArrayList<>();
                out.add(map("date", out.isEmpty() && before != null && day(before.createTime) == day ? 0L : day, "pushList", group));
                groupDay = day;
            }
            group.add(p);
        }
        return out;
    }

    private static long day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
