/*
 * Back-end stand-in routes: the SDK's pay centre: pay info with the
 * channels, the player's coupons and whether the account still lacks a bound phone or a real name (server.accounts),
 * coupons the operator gives a player, platform orders, created orders (card charges too), Alipay orders, and the
 * pages of an order and of a player's orders. Each request's "data" field is the JSON of its
 * parameters; every order it creates is kept, unpaid (card charges also in server.orders).
 */
package backend;

import static backend.BackendServer.data;
import static backend.BackendServer.empty;
import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(BackendServer server) {
        // The channels the platform offers; status "1" is enabled
        List<Map<String, Object>> channels = Arrays.asList(
                channel("1", "支付宝", "alipay", "", "alipay", "1",
                        Arrays.asList(channel("11", "支付宝客户端", "alipay", "", "AlipayQuick", "1", null),
                                channel("12", "支付宝网页", "alipay", "", "alipayquickwap", "1", null))),
                channel("2", "充值卡", "yeepay", "", "yeepay", "1",
                        Arrays.asList(item("21", "移动充值卡", "SZX", "10,50,100"),
                                item("22", "联通充值卡", "UNICOM", "20,30,50,100,300"))),
                channel("3", "平台币", "49app", "platform", "platform", "1", null),
                channel("4", "微信", "wechat", "", "wechat", "1", null),
                channel("5", "19pay", "19pay", "", "19pay", "1", null),
                channel("6", "mo9", "mo9", "", "mo9", "0", null));
        Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
        Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();
        AtomicInteger sequence = new AtomicInteger(1000);

        server.route("/sdk/pay.account", request -> {
            JsonObject data = data(request);
            String uid = text(data, "uid");
            if (uid.isEmpty()) {
                return reply(1, "请先登录", null);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bulletin", "<b>充值公告</b>：" + uid + " 的订单支付后即时到账");
            info.put("servicePhone", "联系客服：游戏内在线客服");
            info.put("channels", channels);
            info.put("coupons", couponsOf(coupons, uid));
            Map<String, String> account = server.accounts.getOrDefault(uid, new LinkedHashMap<>());
            info.put("needBindPhone", empty(account.get("phone")));
            info.put("needRealName", empty(account.get("realName")));
            return reply(0, "", info);
        });
        // the operator gives a player a coupon, usable until its expiry day (yyyy-MM-dd)
        server.route("/sdk/coupon.give", request -> {
            String uid = request.param("uid");
            if (empty(uid) || empty(request.param("code")) || parse(request.param("money")) <= 0
                    || empty(request.param("expiry"))) {
                return reply(1, "缺少玩家、券号、金额或有效期", null);
            }
            // a day that is no date fails here, before the coupon is kept
            Map<String, Object> coupon = coupon(request.param("code"), request.params.getOrDefault("name", "代金券"),
                    parse(request.param("money")), LocalDate.parse(request.param("expiry")).toString());
            coupons.computeIfAbsent(uid, key -> new CopyOnWriteArrayList<>()).add(coupon);
            return reply(0, "", coupon);
        });
        server.route("/sdk/pay.platform_order", request -> {
            JsonObject data = data(request);
            if (text(data, "bill_no").isEmpty() || text(data, "uid").isEmpty()) {
                return reply(1, "订单信息不全", null);
            }
            Map<String, String> order = keep(orders, sequence, data, "platform");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("couponKey", order.get("orderid"));
            answer.put("coupons", couponsOf(coupons, text(data, "uid")));
            return reply(0, "", answer);
        });
        server.route("/sdk/pay.create_order", request -> {
            JsonObject data = data(request);
            if (parse(text(data, "amount")) <= 0 || text(data, "uid").isEmpty()) {
                return reply(1, "订单金额有误", null);
            }
            boolean card = data.has("cardno");
            Map<String, String> order = keep(orders, sequence, data, card ? "exchange" : "order");
            if (card) {
                order.put("cardno", text(data, "cardno"));
                // The platform coins bought are the player's exchange records too
                order.put("username", text(data, "uid"));
                server.orders.add(order);
                return reply(0, "充值卡已提交，订单 " + order.get("orderid") + " 等待处理", order.get("orderid"));
            }
            return reply(0, "", server.url() + "sdk/pay.page?order=" + order.get("orderid"));
        });
        server.route("/sdk/pay.alipay_order", request -> {
            JsonObject data = data(request);
            if (parse(text(data, "amount")) <= 0) {
                return reply(1, "订单金额有误", null);
            }
            Map<String, String> order = null;
            // Querying (pay_flag 1) answers the unpaid Alipay order already kept for the bill
            if ("1".equals(text(data, "pay_flag"))) {
                for (Map<String, String> kept : orders.values()) {
                    if ("alipay".equals(kept.get("type")) && text(data, "bill_no").equals(kept.get("bill_no"))) {
                        order = kept;
                    }
                }
            }
            if (order == null) {
                order = keep(orders, sequence, data, "alipay");
            }
            if ("alipayquickwap".equals(text(data, "pay_type"))) {
                return reply(0, "", server.url() + "sdk/pay.page?order=" + order.get("orderid"));
            }
            return reply(0, "", "out_trade_no=" + order.get("orderid") + "&total_amount=" + order.get("amount")
                    + "&subject=" + order.get("product_name"));
        });
        server.route("/sdk/pay.page", request -> {
            Map<String, String> order = orders.get(String.valueOf(request.param("order")));
            if (order == null) {
                return "<html><body>没有这个订单</body></html>";
            }
            return "<html><body><p>订单 " + order.get("orderid") + "</p><p>金额 " + order.get("amount")
                    + " 元</p><p>状态：" + statusText(order) + "</p></body></html>";
        });
        server.route("/sdk/pay.records", request -> {
            StringBuilder page = new StringBuilder("<html><body><h3>充值记录</h3>");
            for (Map<String, String> order : orders.values()) {
                if (Objects.equals(order.get("uid"), request.param("uid"))) {
                    page.append("<p>").append(order.get("orderid")).append(" ").append(order.get("amount"))
                            .append(" 元 ").append(order.get("pay_type")).append(" 状态：")
                            .append(statusText(order)).append("</p>");
                }
            }
            return page.append("</body></html>").toString();
        });
    }

    private static String statusText(Map<String, String> order) {
        return "0".equals(order.get("status")) ? "未支付" : "已支付";
    }

    private static Map<String, Object> channel(String id, String name, String channel, String subType, String payCode,
                                               String status, List<Map<String, Object>> subItems) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("channel", channel);
        map.put("subType", subType);
        map.put("payCode", payCode);
        map.put("status", status);
        map.put("subItems", subItems);
        return map;
    }

    private static Map<String, Object> item(String id, String name, String payCode, String amounts) {
        Map<String, Object> map = channel(id, name, "yeepay", "", payCode, "1", null);
        map.put("amounts", amounts);
        return map;
    }

    // The coupons given to a player; status "1" while the expiry day has not passed
    private static List<Map<String, Object>> couponsOf(Map<String, List<Map<String, Object>>> coupons, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> given : coupons.getOrDefault(uid, new ArrayList<>())) {
            Map<String, Object> coupon = new LinkedHashMap<>(given);
            boolean expired = LocalDate.now().isAfter(LocalDate.parse(String.valueOf(given.get("expiry"))));
            coupon.put("status", expired ? "0" : "1");
            list.add(coupon);
        }
        return list;
    }

    private static Map<String, Object> coupon(String code, String name, float money, String expiry) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("name", name);
        map.put("money", money);
        map.put("expiry", expiry);
        return map;
    }

    // Keeps a new order with the request's fields, unpaid
    private static Map<String, String> keep(Map<String, Map<String, String>> orders, AtomicInteger sequence,
                                            JsonObject data, String type) {
        Map<String, String> order = new ConcurrentHashMap<>();
        for (String name : data.keySet()) {
            if (!data.get(name).isJsonNull() && !"cardpwd".equals(name) && !"sign".equals(name)) {
                order.put(name, data.get(name).getAsString());
            }
        }
        order.put("orderid", type.substring(0, 1).toUpperCase() + sequence.incrementAndGet());
        order.put("type", type);
        order.put("status", "0");
        order.put("time", String.valueOf(System.currentTimeMillis()));
        orders.put(order.get("orderid"), order);
        return order;
    }

    private static float parse(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
