/*
 * Back-end stand-in routes: the app's recharge screen (PayActivity): amounts and channels, the Alipay
 * merchant config, orders (kept in server.orders, always unpaid) and an order's wap pay page.
 */
package backend;

import static backend.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

final class RechargeRoutes {
    private static final int COIN_RATE = 10;

    private RechargeRoutes() {
    }

    static void register(BackendServer server) {
        final JsonArray channels = new JsonArray();
        String[][] channelList = {{"支付宝快捷支付", "alipayQuickbox"}, {"支付宝网页支付", "alipayQuickWapbox"},
                {"微信支付", "Wechatbox"}, {"易宝一键支付", "YeepayOnekeyPay"}, {"储蓄卡一键支付", "OnekeyDepositPaybox"}};
        for (String[] channel : channelList) {
            JsonObject item = new JsonObject();
            item.addProperty("name", channel[0]);
            item.addProperty("key", channel[1]);
            channels.add(item);
        }
        final JsonObject amounts = new JsonObject();
        amounts.addProperty("amounts", "10,50,100,500,1000");
        // 积分倍率：500元以下、500至999元、1000元以上
        amounts.addProperty("points", "1,2,3");
        amounts.addProperty("rate", "1元=" + COIN_RATE + "平台币");
        amounts.add("channels", channels);
        final String alipayConfig = alipayConfig();

        server.route("/app/pay/amounts", request -> reply(0, "", amounts));

        server.route("/app/pay/alipayconfig", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("code", alipayConfig);
            return reply(0, "", data);
        });

        // username (the account to recharge), sum (yuan), channel, payType -> a new order, unpaid
        server.route("/app/pay/order", request -> {
            String username = request.param("username");
            if (username == null || !server.accounts.containsKey(username)) {
                return reply(1, "充值账号不存在", null);
            }
            int sum;
            try {
                sum = Integer.parseInt(String.valueOf(request.param("sum")));
            } catch (NumberFormatException e) {
                sum = 0;
            }
            if (sum <= 0) {
                return reply(2, "请输入正确的充值金额", null);
            }
            Map<String, String> order = new LinkedHashMap<>();
            order.put("type", "recharge");
            order.put("orderid", "R" + System.currentTimeMillis() + server.orders.size());
            order.put("username", username);
            order.put("amount", String.valueOf(sum));
            order.put("channel", String.valueOf(request.param("channel")));
            order.put("payType", String.valueOf(request.param("payType")));
            order.put("status", "0");
            order.put("time", String.valueOf(System.currentTimeMillis()));
            server.orders.add(order);
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", order.get("orderid"));
            data.addProperty("subject", "平台币充值");
            data.addProperty("body", username + "充值" + sum * COIN_RATE + "平台币");
            data.addProperty("price", sum + ".00");
            data.addProperty("notifyUrl", server.url() + "app/pay/notify");
            data.addProperty("url", server.url() + "app/pay/page?orderNo=" + order.get("orderid"));
            return reply(0, "", data);
        });

        // the order's pay page; its return link carries the order's state back to the app
        server.route("/app/pay/page", request -> {
            for (Map<String, String> order : server.orders) {
                if (order.get("orderid").equals(request.param("orderNo"))) {
                    String result = "订单" + order.get("orderid") + ("0".equals(order.get("status")) ? "未支付" : "已支付");
                    return "<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                            + "<p>充值账号：" + order.get("username") + "</p><p>金额：" + order.get("amount") + "元</p>"
                            + "<p>" + result + "</p><a href=\"" + server.url() + "app/pay/return?orderNo=" + order.get("orderid")
                            + "&result=" + URLEncoder.encode(result, "UTF-8") + "\">返回</a></body></html>";
                }
            }
            return "<html><head><meta charset=\"utf-8\"></head><body>订单不存在</body></html>";
        });
    }

    /*
     * The merchant config the app reads: "key$<private key>&partner$<pid>&seller$<account>", encrypted
     * with a private key. The platform's key pair is not to be had: the stand-in encrypts with its own,
     * which the app (holding the platform's public key) cannot read, so the app keeps its empty keys.
     */
    private static String alipayConfig() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            byte[] text = ("key$" + Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded())
                    + "&partner$2088000000000000&seller$recharge@gamebox.example").getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < text.length; offset += 117) {
                byte[] block = cipher.doFinal(text, offset, Math.min(117, text.length - offset));
                out.write(block, 0, block.length);
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
