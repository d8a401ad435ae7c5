/*
 * Stand-in for the company's HTTP backend, order handling part (notes/api.md §2.F-2.G): products of an
 * order, progress nodes, plans, contract signing, interview, service fee, loan closing, materials.
 */
package backend;

import backend.Orders.Manager;
import backend.Orders.Order;
import backend.Server.Call;
import backend.Server.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static backend.Server.map;

/** 订单办理：进度、方案、合同、服务费、放款后的选择、资料 */
class Progress {
    private static final String DISBURSED = "06", SUCCESS = "07";

    private final Server s;
    private final Map<String, String> bizIds = new HashMap<>(); // 人脸核验 bizId → 用户 id

    Progress(Server s) {
        this.s = s;
        s.on("api-product/product/getProductDetailByOrderId", true, this::orderDetail);
        s.on("api-product/order/verifyIfItSTheFirstTime", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            boolean ask = succeeded(o) && o.hasComment == 0 && !o.ejectShown;
            o.ejectShown |= ask;
            return map("eject", ask ? 2 : 1);
        });
        s.on("product-center/orderNode/processList", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            List<Object> nodes = new ArrayList<>();
            JsonArray seedNodes = s.seed.getAsJsonArray("nodes");
            for (int i = 0; i < seedNodes.size(); i++) {
                JsonObject n = seedNodes.get(i).getAsJsonObject();
                nodes.add(map("nodeName", n.get("nodeName").getAsString(), "nodeType", n.get("nodeType").getAsString(),
                        "nodeStatus", i < o.nodes ? 1 : 0, "data", map("loanAmount", Double.parseDouble(o.loan),
                                "operation", 1, "desc", n.has("content") ? n.get("content").getAsString() : "")));
            }
            return map("nodes", nodes);
        });
        s.on("api-product/sales/order/getplatformFee", true, c -> fee(c, s.orders.own(c, c.p("orderId")), c.p("couponsId"), true));
        s.on("api-product/sales/order/platformNotDaer", true, c -> fee(c, s.orders.own(c, c.p("orderId")), "", false));
        s.on("api-product/product/getProductsByMainOrder", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            List<Object> out = new ArrayList<>();
            for (JsonObject p : orderProducts(o)) {
                out.add(map("orderId", o.id, "name", p.get("name").getAsString(), "logo", p.get("funderLogo").getAsString(),
                        "userStatus", o.cardId.isEmpty() ? "0" : "1"));
            }
            return out;
        });
        // 方案
        s.on("api-product/sales/orderPlan/list", true, c -> map("plans", s.orders.own(c, c.p("orderId")).plans));
        s.on("api-product/users/orderPlan/confirmPlan", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            List<String> ids = c.list("orderPlanIds");
            if (ids.isEmpty()) throw new Fail("请选择方案");
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String id : ids) {
                Map<String, Object> plan = null;
                for (Map<String, Object> p : o.plans) if (String.valueOf(p.get("id")).equals(id)) plan = p;
                if (plan == null) throw new Fail("方案不存在");
                chosen.add(plan);
            }
            for (Map<String, Object> p : chosen) {
                p.put("status", 2);
                p.put("statusText", "已确认");
            }
            c.msg = "确认成功";
            return "";
        });
        s.on("api-product/users/orderFace/save", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            String address = c.need("address", "面谈地点");
            long faceTime = (long) c.d("faceTime", "面谈时间");
            if (faceTime < Server.now()) throw new Fail("面谈时间不能早于现在");
            o.face = map("address", address, "faceTime", faceTime, "remark", c.p("remark"));
            c.msg = "预约成功";
            return "";
        });
        // 合同与人脸核验
        s.on("api-product/contract/getServiceFeeByOrderId", true, c -> contract(s.orders.own(c, c.p("orderId"))).serviceFee);
        s.on("product-center/contract/bioAssay", true, c -> {
            Order o = contract(s.orders.own(c, c.p("orderId")));
            o.bioPhoto = c.need("photoUrl", "人脸照片");
            return "";
        });
        s.on("api-product/contract/signPersonalContract", true, c -> {
            Order o = contract(s.orders.own(c, c.p("orderId")));
            String type = c.p("type");
            if (!type.equals("1") && !type.equals("3")) throw new Fail("合同类型不正确");
            if (!"4".equals(c.user.auditStatus)) throw new Fail("请先完成实名认证");
            if (o.bioPhoto.isEmpty()) throw new Fail("请先完成人脸识别");
            try {
                if (new BigDecimal(c.p("serviceFee")).compareTo(new BigDecimal(o.serviceFee)) != 0) throw new Fail("服务费与合同不一致");
            } catch (NumberFormatException e) {
                throw new Fail("服务费与合同不一致");
            }
            o.signed.add(type);
            c.msg = "签署成功";
            return "";
        });
        s.on("user-center/users/getCloudauthToken", true, c -> {
            String bizId = c.need("bizId", "业务号");
            bizIds.put(bizId, c.user.userId);
            return map("verifyToken", UUID.randomUUID().toString().replace("-", ""), "bizId", bizId);
        });
        s.on("user-center/users/getDescribeVerify", true, c -> {
            if (!c.user.userId.equals(bizIds.get(c.p("bizId")))) throw new Fail("核验记录不存在");
            return map("verifyStatus", 1, "material", map("faceImageUrl", c.user.identity.getOrDefault("faceImgUrl", "")));
        });
        // 放款后的选择
        s.on("api-product/order/orderAllStatus", true, c -> map("loanStatus", s.orders.own(c, c.p("orderId")).loanStatus));
        s.on("product-center/order/modifyLoanStatus", true, c -> {
            Order o = s.orders.own(c, c.p("orderId"));
            String status = c.p("loanStatus");
            if (!status.equals("1") && !status.equals("2")) throw new Fail("请选择是否继续贷款");
            if (!"0".equals(o.loanStatus)) throw new Fail("该订单当前无需选择");
            o.loanStatus = status;
            if (status.equals("2")) o.status = Orders.CLOSED;
            return "";
        });
        // 资料
        s.on("api-product/demandmaterial/getDemandMaterialByOderAndType", true, c -> {
            s.orders.own(c, c.p("orderId"));
            String type = c.p("type");
            if (!type.equals("0") && !type.equals("1")) throw new Fail("资料类型不正确");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("materials")) {
                JsonObject m = e.getAsJsonObject();
                out.add(map("id", m.get("id").getAsString(), "name", m.get("name").getAsString(), "sort", m.get("sort").getAsInt(),
                        "remarks", m.get("remarks").getAsString(), "selected", m.getAsJsonArray("types").toString().contains("\"" + type + "\"")));
            }
            return out;
        });
        s.on("api-product/materialimg/saveMaterial", true, this::saveMaterial);
        s.on("product-center/materialimg/getMaterialImgByOrder", true, c -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> img : s.orders.own(c, c.p("orderId")).materials) {
                groups.computeIfAbsent((String) img.get("materialName"), k -> new ArrayList<>()).add(img);
            }
            List<Object> out = new ArrayList<>();
            groups.forEach((name, list) -> out.add(map("name", name, "imgList", list)));
            return out;
        });
        s.on("api-product/order/getFirstTrialStatus", true, c -> s.orders.own(c, c.p("orderId")).materials.isEmpty() ? "0" : "1");
        s.on("api-product/sysdict/getAllByCategory", true, c -> {
            if (!"demand_material".equals(c.p("category"))) throw new Fail("字典分类不存在");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("materials")) {
                JsonObject m = e.getAsJsonObject();
                out.add(map("id", m.get("id").getAsString(), "name", m.get("name").getAsString(), "sort", m.get("sort").getAsInt()));
            }
            return out;
        });
        s.on("api-product/materialimg/getFirstNewMaterialImg", true, c -> {
            String dictId = c.need("dictId", "资料类型");
            List<Order> mine = s.orders.ordersOf(c.user.userId);
            for (int i = mine.size() - 1; i >= 0; i--) {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> img : mine.get(i).materials) {
                    if (dictId.equals(img.get("sysDictId"))) out.add(map("imgName", img.get("imgName")));
                }
                if (!out.isEmpty()) return out;
            }
            return new ArrayList<>();
        });
    }

    // ************************************** 供其他部分用 **************************************

    boolean succeeded(Order o) {
        return reached(o, SUCCESS);
    }

    private boolean reached(Order o, String nodeType) {
        JsonArray nodes = s.seed.getAsJsonArray("nodes");
        for (int i = 0; i < o.nodes && i < nodes.size(); i++) {
            if (nodes.get(i).getAsJsonObject().get("nodeType").getAsString().equals(nodeType)) return true;
        }
        return false;
    }

    /** 订单的产品：已确认方案里的产品，否则经理人名下合乎类型的第一款 */
    List<JsonObject> orderProducts(Order o) {
        List<JsonObject> out = new ArrayList<>();
        for (Map<String, Object> plan : o.plans) {
            if (!Integer.valueOf(2).equals(plan.get("status"))) continue;
            for (Object p : (List<?>) plan.get("planProductList")) out.add(s.orders.product(((JsonObject) p).get("id").getAsString()));
        }
        Manager m = s.orders.managerOf(o);
        if (out.isEmpty() && m != null) {
            List<JsonObject> list = s.orders.products(m, o);
            if (!list.isEmpty()) out.add(list.get(0));
        }
        return out;
    }

    /** 经理人发方案（经理人一侧） */
    String sendPlan(String orderId, String... productIds) throws Fail {
        Order o = s.orders.order(orderId);
        Manager m = s.orders.managerOf(o);
        if (m == null) throw new Fail("订单还没有经理人");
        List<JsonObject> products = new ArrayList<>();
        for (String id : productIds) {
            JsonObject p = s.orders.product(id);
            if (p == null) throw new Fail("产品不存在：" + id);
            products.add(p);
        }
        if (products.isEmpty()) products = s.orders.products(m, o);
        String planId = s.id();
        List<Object> list = new ArrayList<>();
        for (JsonObject p : products) {
            // 方案里的产品：类型以文字显示，带上单位
            p.addProperty("creditType", p.get("creditTypeName").getAsString());
            p.addProperty("loanUnit", "万");
            p.addProperty("interestRateUnit", "%");
            p.addProperty("creditLimitUnit", "个月");
            p.addProperty("orderPlanId", planId);
            p.addProperty("createTime", Server.now());
            list.add(p);
        }
        o.plans.add(map("id", Long.parseLong(planId), "name", "方案" + (o.plans.size() + 1), "orderId", Long.parseLong(o.id),
                "count", list.size(), "status", 1, "statusText", "待确认", "planProductList", list));
        s.messages.push(o.userId, "42", "1", "方案通知", "经理人" + m.realName + "为您制定了贷款方案，请及时确认", extra(o, m), 0);
        return planId;
    }

    /** 经理人发合同（经理人一侧） */
    void sendContract(String orderId, String serviceFee) throws Fail {
        Order o = s.orders.order(orderId);
        if (s.orders.managerOf(o) == null) throw new Fail("订单还没有经理人");
        try {
            o.serviceFee = new BigDecimal(serviceFee).toPlainString();
        } catch (NumberFormatException e) {
            throw new Fail("服务费格式不正确");
        }
        o.signed.clear();
    }

    /** 订单走到下一个节点（经理人一侧） */
    String advance(String orderId) throws Fail {
        Order o = s.orders.order(orderId);
        Manager m = s.orders.managerOf(o);
        if (m == null) throw new Fail("订单还没有经理人");
        JsonArray nodes = s.seed.getAsJsonArray("nodes");
        if (o.nodes >= nodes.size() || o.status >= Orders.CLOSED) throw new Fail("订单已办理完成");
        JsonObject node = nodes.get(o.nodes++).getAsJsonObject();
        String type = node.get("nodeType").getAsString(), name = node.get("nodeName").getAsString();
        if (type.equals(DISBURSED)) o.loanStatus = "0";
        if (type.equals(SUCCESS)) {
            o.status = Orders.CLOSED;
            o.successTips = true;
        }
        if (node.has("msgType")) {
            s.messages.push(o.userId, node.get("msgType").getAsString(), "1", "审批通知" + "：" + name, node.get("content").getAsString(), extra(o, m), 0);
        }
        return name;
    }

    private static Map<String, Object> extra(Order o, Manager m) {
        return map("mainOrderId", o.id, "saleId", m.id, "childOrderId", "", "saleEaUserName", m.eaUserName);
    }

    // ************************************** 接口 **************************************

    private Object orderDetail(Call c) throws Fail {
        Order o = s.orders.own(c, c.p("orderId"));
        Manager m = s.orders.managerOf(o);
        List<Object> out = new ArrayList<>();
        double loan = Double.parseDouble(o.loan);
        boolean disbursed = reached(o, DISBURSED);
        for (JsonObject p : orderProducts(o)) {
            p.addProperty("orderId", o.id);
            p.add("orderSuccess", s.gson.toJsonTree(succeeded(o) ? 1 : 0));
            p.add("hasComment", s.gson.toJsonTree(o.hasComment));
            p.addProperty("realName", m.realName);
            p.addProperty("headImgUrl", m.headImgUrl);
            p.addProperty("oppositeHeadImgUrl", c.user.headImgUrl);
            p.addProperty("userRealName", c.user.realName.isEmpty() ? o.appellation : c.user.realName);
            p.addProperty("alreadyLoan", disbursed ? loan : 0);
            p.addProperty("needLoan", loan);
            p.addProperty("demandLoan", loan);
            p.addProperty("alreadyLoanUnit", o.loanUnit);
            p.addProperty("needLoanUnit", o.loanUnit);
            p.addProperty("processStatus", disbursed ? "1" : o.status >= Orders.CLOSED ? "6" : "0");
            out.add(p);
        }
        return out;
    }

    private static Order contract(Order o) throws Fail {
        if (o.serviceFee.isEmpty()) throw new Fail("经理人尚未发送合同");
        return o;
    }

    /** 平台服务费（分）：放款金额 × 产品服务费率，可用一张优惠券（不给券号时取最省的一张） */
    private Object fee(Call c, Order o, String couponId, boolean useCoupon) throws Fail {
        if (!reached(o, DISBURSED)) throw new Fail("订单尚未放款");
        JsonObject p = orderProducts(o).get(0);
        long completed = new BigDecimal(o.loan).multiply(BigDecimal.valueOf(1000000)).longValue();
        double rate = p.get("serviceFeeRate").getAsDouble();
        double actual = Math.round(completed * rate / 100);
        Money.Coupon best = null;
        double discount = 0;
        if (useCoupon) {
            for (Money.Coupon coupon : s.money.usableCoupons(c.user.userId)) {
                if (!couponId.isEmpty() && !couponId.equals(coupon.id)) continue;
                double d = Money.discount(coupon, actual);
                if (d > discount || !couponId.isEmpty()) {
                    best = coupon;
                    discount = d;
                }
            }
            if (!couponId.isEmpty() && best == null) throw new Fail("优惠券不可用");
        }
        return map("productName", p.get("replaceName").getAsString(), "creditType", p.get("creditTypeName").getAsString(),
                "completedLoan", completed, "serviceFeeType", "按放款金额收取", "actualFee", actual, "ratio", rate * 100,
                "existCoupons", best == null ? "" : best.couponsName,
                "priceAvailable", best == null ? 0 : (int) best.priceAvailable,
                "priceOff", best == null ? 0 : (int) best.priceOff,
                "percentOff", best == null ? 0 : (int) best.percentOff,
                "discountAmount", discount, "finalFee", actual - discount, "masterOrderUse", true);
    }

    private Object saveMaterial(Call c) throws Fail {
        JsonArray list = c.array("materialImgReqList");
        if (list.size() == 0) throw new Fail("请上传资料");
        Map<Order, List<Map<String, Object>>> byOrder = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject x = e.getAsJsonObject();
            Order o = s.orders.own(c, x.has("orderId") ? x.get("orderId").getAsString() : "");
            String img = x.has("imgName") ? x.get("imgName").getAsString() : "";
            if (img.isEmpty()) throw new Fail("请上传资料图片");
            byOrder.computeIfAbsent(o, k -> new ArrayList<>()).add(map("imgName", img,
                    "materialName", x.has("materialName") ? x.get("materialName").getAsString() : "",
                    "remark", x.has("remark") ? x.get("remark").getAsString() : "",
                    "sort", x.has("sort") ? x.get("sort").getAsInt() : 0,
                    "sysDictId", x.has("sysDictId") ? x.get("sysDictId").getAsString() : "0"));
        }
        // 同一种资料再交一次，就换掉上次的图片
        byOrder.forEach((o, imgs) -> {
            List<Object> kinds = new ArrayList<>();
            for (Map<String, Object> img : imgs) kinds.add(img.get("sysDictId"));
            o.materials.removeIf(old -> kinds.contains(old.get("sysDictId")));
            o.materials.addAll(imgs);
        });
        c.msg = "提交成功";
        return "";
    }
}
