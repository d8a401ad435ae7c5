/*
 * Stand-in for the company's HTTP backend, loan applications part (notes/api.md §2.D-2.E): dictionaries,
 * applications and orders, order state, matching with managers, nearby managers, cities and regions.
 */
package backend;

import backend.Server.Call;
import backend.Server.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Server.map;

/** 贷款申请与订单、匹配经理人、城市 */
class Orders {
    static final int SUBMITTED = 0, WITH_MANAGER = 4, CLOSED = 6;

    /** 订单（主订单）；办理进度、方案、合同、资料也记在这里 */
    static class Order {
        String id, userId, appellation = "", loan = "", loanUnit = "万", loanTypeCode = "", creditType = "", creditTypeName = "";
        String cityCode = "", adCode = "", loansAreUsedFor = "", salesId = "";
        int status = SUBMITTED;
        long createTime = Server.now();
        boolean firstIn, successTips, ejectShown;
        int nodes = 1;              // 已走到的办理节点数（种子 nodes 的前几个）
        String loanStatus = "";     // 放款后："0" 待选择，"1" 继续贷款，"2" 结清
        int hasComment;
        String cardId = "", serviceFee = "", bioPhoto = "";
        final Set<String> signed = new HashSet<>();
        final Map<String, String> preOrders = new LinkedHashMap<>(); // 经理人 id → 预订单 id
        final Map<String, Set<String>> answers = new HashMap<>();    // 字典类型 → 选中的 id
        final List<Map<String, Object>> materials = new ArrayList<>();
        final List<Map<String, Object>> plans = new ArrayList<>();
        Map<String, Object> face;
    }

    /** 经理人（种子） */
    static class Manager {
        String id, realName, nickname, sex, age, workExp, eaUserName, headImgUrl, cityCode;
        int orderCount;
        double latitude, longitude;
        List<String> products = new ArrayList<>();
    }

    private final Server s;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Manager> managers = new LinkedHashMap<>();
    private final Map<String, Map<String, Set<String>>> userAnswers = new HashMap<>();
    private final Map<String, Integer> changesLeft = new HashMap<>();
    private final Map<String, Map<String, Object>> locations = new HashMap<>();

    Orders(Server s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("managers")) {
            Manager m = s.gson.fromJson(e, Manager.class);
            managers.put(m.id, m);
        }
        s.on("api-product/sysdict/getDictUserInfoByType", true, c -> dictTree(c.need("type", "类型"), new HashSet<>()));
        s.on("api-user/user_info/selectUserDictByType", true, c -> {
            String type = c.need("type", "类型");
            return dictTree(type, userAnswers.getOrDefault(c.user.userId, new HashMap<>()).getOrDefault(type, new HashSet<>()));
        });
        s.on("api-user/user_info/addUserInfoAll", true, this::addUserInfoAll);
        s.on("user-center/users/selectOrderById", true, c -> {
            Order o = own(c, c.p("orderId"));
            return map("orderId", o.id, "appellation", o.appellation, "loan", o.loan, "loanUnit", o.loanUnit,
                    "loansAreUsedFor", o.loansAreUsedFor, "creditType", o.creditType, "creditTypeName", o.creditTypeName,
                    "cityCode", o.cityCode, "status", o.status);
        });
        s.on("api-user/users/orderState", true, this::orderState);
        s.on("api-product/users/order/getLastOrder", true, c -> {
            Order last = last(c.user.userId);
            if (last == null) return map("id", "");
            return map("id", last.id, "eaUserName", managerOf(last) == null ? "" : managerOf(last).eaUserName,
                    "customerEaUserName", c.user.eaUserName);
        });
        s.on("api-product/users/order/getUserAllOrder", true, c -> {
            List<Object> out = new ArrayList<>();
            for (Order o : ordersOf(c.user.userId)) {
                Manager m = managerOf(o);
                out.add(map("orderId", o.id, "userId", o.salesId, "eaUserName", m == null ? "" : m.eaUserName));
            }
            return out;
        });
        s.on("api-user/users/newOrderState", true, c -> {
            Order o = own(c, c.p("orderId"));
            Manager m = managerOf(o);
            String tips = o.successTips ? "1" : "0";
            o.successTips = false;
            return map("orderId", o.id, "successTips", tips, "saleId", o.salesId,
                    "realName", m == null ? "" : m.realName, "eaUserName", m == null ? "" : m.eaUserName);
        });
        s.on("api-user/users/sayManagers", true, this::sayManagers);
        s.on("api-product/users/orderPre/matchConfirm", true, c -> {
            assign(own(c, c.p("orderId")), manager(c.need("salesId", "经理人")));
            c.msg = "选定成功";
            return "";
        });
        s.on("api-product/users/orderPre/orderConfirm", true, c -> {
            Order o = own(c, c.p("orderId"));
            String preId = c.need("orderPreId", "预订单");
            for (Map.Entry<String, String> e : o.preOrders.entrySet()) {
                if (e.getValue().equals(preId)) {
                    assign(o, manager(e.getKey()));
                    return "";
                }
            }
            throw new Fail("预订单不存在");
        });
        s.on("api-product/users/order/getMyManagerPersonal", true, this::myManagers);
        s.on("api-user/users/userInfo", true, c -> {
            Manager m = manager(c.need("userId", "经理人"));
            return map("id", m.id, "realName", m.realName, "nickname", m.nickname, "headImgUrl", m.headImgUrl, "sex", m.sex,
                    "age", m.age, "workExp", m.workExp, "orderCount", String.valueOf(orderCount(m)), "eaUserName", m.eaUserName);
        });
        s.on("product-center/product/getProductDetailBySalesman", true, c -> {
            Manager m = manager(c.need("userId", "经理人"));
            Order o = c.p("orderId").isEmpty() ? null : own(c, c.p("orderId"));
            List<Object> out = new ArrayList<>();
            for (JsonObject p : products(m, o)) {
                p.addProperty("realName", m.realName);
                p.addProperty("headImgUrl", m.headImgUrl);
                p.addProperty("orderId", o == null ? "" : o.id);
                out.add(p);
            }
            return out;
        });
        // 经理人与城市
        s.on("api-user/users/addLocation", true, c -> {
            Map<String, Object> loc = map("cityCode", c.need("cityCode", "城市"), "adCode", c.p("adCode"),
                    "latitude", c.d("latitude", "纬度"), "longitude", c.d("longitude", "经度"));
            locations.put(c.user.userId, loc);
            JsonObject city = city(c.p("cityCode"));
            JsonObject district = city == null ? null : district(city, c.p("adCode"));
            return map("areaName", district != null ? district.get("areaName").getAsString() : city != null ? city.get("areaName").getAsString() : "");
        });
        s.on("api-user/users/nearbyManager", true, c -> {
            List<Object> out = new ArrayList<>();
            for (Manager m : inCity(c.need("cityCode", "城市"), c)) {
                out.add(map("id", m.id, "name", m.realName, "sex", m.sex, "latitude", m.latitude, "longitude", m.longitude));
            }
            return out;
        });
        s.on("api-user/users/localCityManager", true, this::localCityManager);
        s.on("user-center/users/checkCity", true, c -> {
            String cityCode = c.p("saleId").isEmpty() ? c.need("cityCode", "城市") : manager(c.p("saleId")).cityCode;
            if (city(cityCode) != null && !inCity(cityCode, null).isEmpty()) return "1";
            c.msg = "当前城市暂未开通服务，敬请期待";
            return "0";
        });
        s.on("api-product/sys_region/selectActivationCity", true, c -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("cities")) {
                JsonObject city = e.getAsJsonObject().deepCopy();
                city.remove("districts");
                list.add(city);
            }
            return map("listOpenCity", list);
        });
        s.on("api-product/sys_region/getRegionByCityCode", true, c -> {
            JsonObject city = city(c.need("cityCode", "城市"));
            if (city == null) throw new Fail("当前城市暂未开通服务");
            return map("listOpenCity", city.getAsJsonArray("districts"));
        });
        s.on("api-user/usersNearby/countNum", true, c -> {
            Order o = current(c.user.userId);
            if (o == null || o.salesId.isEmpty()) throw new Fail(Server.FAIL, "您还没有正在沟通的经理人", "您还没有正在沟通的经理人");
            return String.valueOf(changesLeft(c.user.userId));
        });
        s.on("api-user/usersNearby/changeUserFriend", true, c -> {
            String reason = c.need("reason", "更换原因");
            Order o = current(c.user.userId);
            if (o == null || !o.salesId.equals(c.p("targetId"))) throw new Fail("您没有与该经理人进行中的订单");
            Manager next = manager(c.need("targetUserId", "新经理人"));
            if (changesLeft(c.user.userId) <= 0) throw new Fail("更换经理人次数已用完");
            changesLeft.put(c.user.userId, changesLeft(c.user.userId) - 1);
            o.salesId = next.id;
            o.preOrders.putIfAbsent(next.id, s.id());
            System.out.println("【订单】" + o.id + " 更换经理人为 " + next.realName + "：" + reason);
            c.msg = "更换成功";
            return "";
        });
    }

    // ************************************** 供其他部分用 **************************************

    Order order(String id) throws Fail {
        Order o = orders.get(id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    /** 当前用户自己的订单 */
    Order own(Call c, String id) throws Fail {
        if (id.isEmpty()) throw new Fail("订单号不能为空");
        Order o = order(id);
        if (!o.userId.equals(c.user.userId)) throw new Fail("订单不存在");
        return o;
    }

    Manager manager(String id) throws Fail {
        Manager m = managers.get(id);
        if (m == null) throw new Fail("经理人不存在");
        return m;
    }

    Manager managerOf(Order o) {
        return managers.get(o.salesId);
    }

    List<Order> ordersOf(String userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId.equals(userId)) out.add(o);
        return out;
    }

    /** 进行中的订单 */
    Order current(String userId) {
        for (Order o : ordersOf(userId)) if (o.status < CLOSED) return o;
        return null;
    }

    Order last(String userId) {
        List<Order> list = ordersOf(userId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    String currentOrderId(String mobile) {
        Accounts.User u = s.accounts.byMobile(mobile);
        Order o = u == null ? null : current(u.userId);
        return o == null ? "" : o.id;
    }

    /** 经理人名下、合乎订单贷款类型的产品（种子），没有合类型的就是全部 */
    List<JsonObject> products(Manager m, Order o) {
        List<JsonObject> all = new ArrayList<>(), typed = new ArrayList<>();
        for (String id : m.products) {
            JsonObject p = product(id);
            if (p == null) continue;
            all.add(p);
            if (o != null && o.loanTypeCode.equals(p.get("loanTypeCode").getAsString())) typed.add(p);
        }
        return typed.isEmpty() ? all : typed;
    }

    JsonObject product(String id) {
        for (JsonElement e : s.seed.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().deepCopy();
        }
        return null;
    }

    /** 经理人抢单（经理人一侧） */
    void grab(String orderId, String managerId) throws Fail {
        Order o = order(orderId);
        Manager m = manager(managerId);
        assign(o, m);
        s.messages.push(o.userId, "31", "1", "经理人抢单", "经理人" + m.realName + "已接下您的贷款订单，快去和Ta沟通吧",
                map("saleEaUserName", m.eaUserName, "saleId", m.id, "saleName", m.realName, "orderId", o.id), 0);
    }

    // ************************************** 申请与匹配 **************************************

    /** 字典树（种子），selected 标出已选的 id */
    private JsonArray dictTree(String type, Set<String> selected) throws Fail {
        JsonArray tree = s.seed.getAsJsonObject("dicts").getAsJsonArray(type);
        if (tree == null) throw new Fail("字典类型不存在");
        tree = tree.deepCopy();
        mark(tree, selected);
        return tree;
    }

    private static void mark(JsonArray nodes, Set<String> selected) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("selected", selected.contains(n.get("id").getAsString()));
            if (!n.has("children")) n.add("children", new JsonArray());
            mark(n.getAsJsonArray("children"), selected);
        }
    }

    /** 提交（新建或修改）贷款申请 */
    private Object addUserInfoAll(Call c) throws Fail {
        String appellation = c.need("nickname", "称呼");
        String money = c.need("money", "贷款金额");
        if (!money.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(money) < 1 || Double.parseDouble(money) > 10000) {
            throw new Fail("贷款金额需在1~10000万之间");
        }
        JsonObject type = s.seed.getAsJsonObject("loanTypes").getAsJsonObject(c.p("loanTypeCode"));
        if (type == null) throw new Fail("请选择贷款类型");
        if (c.p("loansAreUsedFor").length() > 50) throw new Fail("贷款用途不能超过50字");
        Order o = c.p("orderId").isEmpty() ? null : own(c, c.p("orderId"));
        if (o == null || o.status >= CLOSED) {
            // 新申请；再次贷款（上一单已结束）时沿用上一单的城市
            if (current(c.user.userId) != null) throw new Fail("您有进行中的贷款订单");
            Order previous = o;
            o = new Order();
            o.id = s.id();
            o.userId = c.user.userId;
            o.cityCode = previous == null || !c.p("cityCode").isEmpty() ? c.need("cityCode", "所在城市") : previous.cityCode;
            o.adCode = previous == null ? "" : previous.adCode;
            orders.put(o.id, o);
        }
        o.appellation = appellation;
        o.loan = money;
        o.loanUnit = c.p("unit").isEmpty() ? "万" : c.p("unit");
        o.loanTypeCode = c.p("loanTypeCode");
        o.creditType = type.get("id").getAsString();
        o.creditTypeName = type.get("name").getAsString();
        o.loansAreUsedFor = c.p("loansAreUsedFor");
        if (!c.p("cityCode").isEmpty()) o.cityCode = c.p("cityCode");
        if (!c.p("adCode").isEmpty()) o.adCode = c.p("adCode");
        Map<String, Set<String>> saved = userAnswers.computeIfAbsent(c.user.userId, k -> new HashMap<>());
        for (JsonElement step : c.array("listUserInfoAddByDictReq")) {
            if (!step.isJsonObject()) continue;
            Set<String> ids = new HashSet<>();
            for (JsonElement d : step.getAsJsonObject().getAsJsonArray("sysDict")) ids.add(d.getAsJsonObject().get("id").getAsString());
            String t = step.getAsJsonObject().get("type").getAsString();
            o.answers.put(t, ids);
            saved.put(t, ids);
        }
        if (!c.p("salesId").isEmpty() && o.salesId.isEmpty()) {
            assign(o, manager(c.p("salesId")));
            o.firstIn = true;
        }
        c.user.baseInfoStatus = c.user.loanInfoStatus = c.user.assetInfoStatus = c.user.creditInfoStatus = "1";
        c.msg = "提交成功";
        return map("orderId", o.id);
    }

    /** 订单交给经理人：状态 4，走到“经理人接单”节点 */
    private void assign(Order o, Manager m) throws Fail {
        if (o.status >= CLOSED) throw new Fail("订单已结束");
        if (!o.salesId.isEmpty() && !o.salesId.equals(m.id)) throw new Fail("该订单已有经理人为您服务");
        o.salesId = m.id;
        o.status = WITH_MANAGER;
        o.nodes = Math.max(o.nodes, 2);
        o.preOrders.putIfAbsent(m.id, s.id());
    }

    private Object orderState(Call c) {
        Order cur = current(c.user.userId), last = last(c.user.userId), o = cur != null ? cur : last;
        Manager m = cur == null ? null : managerOf(cur);
        Map<String, Object> out = map("status", cur == null ? -1 : cur.status, "orderId", cur == null ? "" : cur.id,
                "lastOrderId", last == null ? "" : last.id, "realName", m == null ? "" : m.realName,
                "eaUserName", m == null ? "" : m.eaUserName, "saleId", m == null ? "" : m.id,
                "firstIn", cur != null && cur.firstIn ? "1" : "0", "hasLocalCity", city(c.p("cityCode")) != null,
                "successTips", 0, "popUpOrderId", "", "hasMaterialImg", 0);
        if (cur != null) cur.firstIn = false;
        if (o != null) {
            out.putAll(map("appellation", o.appellation, "cityCode", o.cityCode, "creditType", o.creditType,
                    "creditTypeName", o.creditTypeName, "typeId", o.creditType, "typeName", o.creditTypeName,
                    "loan", o.loan, "loanUnit", o.loanUnit, "loansAreUsedFor", o.loansAreUsedFor));
        }
        for (Order x : ordersOf(c.user.userId)) {
            if (x.successTips) out.putAll(map("successTips", 1, "popUpOrderId", x.id));
            if (!x.materials.isEmpty()) out.put("hasMaterialImg", 1);
        }
        return out;
    }

    /** 为订单匹配经理人：订单所在城市的经理人，每人一个预订单 */
    private Object sayManagers(Call c) throws Fail {
        Order o = own(c, c.p("orderId"));
        String cityCode = o.cityCode.isEmpty() ? c.p("cityCode") : o.cityCode;
        if (city(cityCode) == null) throw new Fail(1, "当前城市暂未开通服务", "");
        List<Manager> list = inCity(cityCode, "true".equals(c.p("bistanceCriteria")) ? c : null);
        List<Object> out = new ArrayList<>();
        for (Manager m : list) {
            String pre = o.preOrders.computeIfAbsent(m.id, k -> s.id());
            out.add(map("id", m.id, "realName", m.realName, "nickname", m.nickname, "headImgUrl", m.headImgUrl,
                    "sex", m.sex, "age", m.age, "workExp", m.workExp, "orderCount", String.valueOf(orderCount(m)),
                    "distance", distance(m, c), "eaUserName", m.eaUserName, "orderPreId", pre,
                    "sayHi", false, "chatState", m.id.equals(o.salesId)));
        }
        return out;
    }

    private Object localCityManager(Call c) throws Fail {
        String cityCode = c.p("cityCodeBySwitch").isEmpty() ? c.need("cityCode", "城市") : c.p("cityCodeBySwitch");
        Order cur = current(c.user.userId);
        List<Object> out = new ArrayList<>();
        for (Manager m : inCity(cityCode, c)) {
            boolean mine = cur != null && m.id.equals(cur.salesId);
            out.add(map("id", m.id, "realName", m.realName, "nickname", m.nickname, "headImgUrl", m.headImgUrl,
                    "sex", m.sex, "age", m.age, "workExp", m.workExp, "orderCount", String.valueOf(orderCount(m)),
                    "distance", distance(m, c), "chatState", mine,
                    // userType=4: 更换经理人的列表, 别的经理人也可选
                    "couldChat", cur == null || cur.salesId.isEmpty() || mine || "4".equals(c.p("userType")), "sayHi", false,
                    "eaUserName", m.eaUserName, "orderId", cur == null ? "" : cur.id));
        }
        return out;
    }

    /** 我的经理人：有经理人的每个订单一行 */
    private Object myManagers(Call c) {
        List<Object> out = new ArrayList<>();
        List<JsonElement> nodes = new ArrayList<>();
        s.seed.getAsJsonArray("nodes").forEach(nodes::add);
        for (Order o : ordersOf(c.user.userId)) {
            Manager m = managerOf(o);
            if (m == null) continue;
            boolean success = s.progress.succeeded(o);
            List<String> names = new ArrayList<>();
            for (JsonObject p : s.progress.orderProducts(o)) names.add(p.get("name").getAsString());
            boolean planPending = false;
            for (Map<String, Object> p : o.plans) planPending |= Integer.valueOf(1).equals(p.get("status"));
            out.add(map("id", o.id, "orderId", o.id, "saleId", m.id, "realName", m.realName, "displaySaleName", m.realName,
                    "saleHeadImgUrl", m.headImgUrl, "eaUserName", m.eaUserName, "appellation", o.appellation,
                    "nickname", m.nickname, "loan", Double.parseDouble(o.loan), "loanUnit", o.loanUnit,
                    "creditType", o.creditType, "creditTypeTitle", o.creditTypeName,
                    "nodeName", nodes.get(Math.min(o.nodes, nodes.size()) - 1).getAsJsonObject().get("nodeName").getAsString(),
                    "status", success ? 2 : o.status >= CLOSED ? 5 : 1, "statusText", success ? "已完成" : o.status >= CLOSED ? "已结束" : "办理中",
                    "orderStatus", o.status, "hasComment", o.hasComment, "isSelectedPlan", planPending ? 1 : 0,
                    "isShowAgainLoan", o.status >= CLOSED ? 1 : 0, "products", names));
        }
        return out;
    }

    // ************************************** 城市与经理人 **************************************

    JsonObject city(String cityCode) {
        for (JsonElement e : s.seed.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject district(JsonObject city, String adCode) {
        for (JsonElement e : city.getAsJsonArray("districts")) {
            if (e.getAsJsonObject().get("areaId").getAsString().equals(adCode)) return e.getAsJsonObject();
        }
        return null;
    }

    /** 城市的经理人；给了请求的位置就按距离从近到远 */
    private List<Manager> inCity(String cityCode, Call near) {
        List<Manager> out = new ArrayList<>();
        for (Manager m : managers.values()) if (m.cityCode.equals(cityCode)) out.add(m);
        if (near != null) out.sort(Comparator.comparingDouble(m -> meters(m, near)));
        return out;
    }

    private int orderCount(Manager m) {
        int n = m.orderCount;
        for (Order o : orders.values()) if (m.id.equals(o.salesId)) n++;
        return n;
    }

    private int changesLeft(String userId) {
        return changesLeft.computeIfAbsent(userId, k -> s.seed.get("managerChanges").getAsInt());
    }

    /** 与请求位置的距离（米，整数字符串）；请求没带位置就用用户上次上报的位置 */
    private String distance(Manager m, Call c) {
        double d = meters(m, c);
        return Double.isNaN(d) ? "" : String.valueOf(Math.round(d));
    }

    private double meters(Manager m, Call c) {
        double lat, lng;
        try {
            lat = Double.parseDouble(c.p("latitude"));
            lng = Double.parseDouble(c.p("longitude"));
        } catch (NumberFormatException e) {
            Map<String, Object> loc = c.user == null ? null : locations.get(c.user.userId);
            if (loc == null) return Double.NaN;
            lat = (Double) loc.get("latitude");
            lng = (Double) loc.get("longitude");
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(m.latitude);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(m.longitude - lng) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
