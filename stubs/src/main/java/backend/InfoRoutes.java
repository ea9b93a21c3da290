/* Back-end stand-in routes: the app's info pages: about, bind account, points, gift, mail. */
package backend;

import static backend.BackendServer.empty;
import static backend.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class InfoRoutes {
    private static final int MAIL_PAGE_SIZE = 10;
    private static final int GIFT_POINTS = 10;

    private InfoRoutes() {
    }

    static void register(BackendServer server) {
        final JsonObject about = new JsonObject();
        about.addProperty("servicePhone", "400-000-0000");
        about.addProperty("mailbox", "service@gamebox.example");
        final Map<String, Integer> points = new ConcurrentHashMap<>();
        final Map<String, String> giftDays = new ConcurrentHashMap<>();
        final Map<String, String> bound = new ConcurrentHashMap<>();
        final Map<String, List<JsonObject>> mails = new ConcurrentHashMap<>();

        server.route("/app/about", request -> reply(0, "", about));

        server.route("/app/bindpage", request -> {
            String userId = request.param("userId");
            if (empty(userId)) {
                return reply(-1, "请先登录", null);
            }
            String boundName = bound.get(userId);
            JsonObject data = new JsonObject();
            data.addProperty("html", "<html><head><meta charset=\"utf-8\"></head><body>"
                    + "<p>" + (boundName == null ? "尚未绑定账号" : "已绑定账号：" + boundName) + "</p>"
                    + "<form action=\"bindon://bind\" method=\"get\">"
                    + "<input name=\"ptb\" placeholder=\"账号\"><input name=\"pwd\" type=\"password\" placeholder=\"密码\">"
                    + "<button type=\"submit\">绑定</button></form></body></html>");
            return reply(0, "", data);
        });

        server.route("/app/bindaccount", request -> {
            String userId = request.param("userId");
            String name = request.param("ptb");
            if (empty(userId)) {
                return reply(-1, "请先登录", null);
            }
            Map<String, String> account = empty(name) ? null : server.accounts.get(name);
            if (account == null || !String.valueOf(request.param("pwd")).equals(account.get("password"))) {
                return reply(1, "账号或密码错误", null);
            }
            if (name.equals(userId)) {
                return reply(2, "不能绑定当前登录的账号", null);
            }
            bound.put(userId, name);
            return reply(0, "绑定成功", null);
        });

        server.route("/app/points", request -> {
            String userId = request.param("userId");
            if (empty(userId)) {
                return reply(-1, "请先登录", null);
            }
            Map<String, String> account = server.accounts.get(userId);
            boolean phone = account != null && !empty(account.get("phone"));
            boolean realName = account != null && !empty(account.get("realName"));
            JsonObject data = new JsonObject();
            data.addProperty("ptb", number(account, "ptb"));
            data.addProperty("zb", number(account, "zb"));
            data.addProperty("point", points.getOrDefault(userId, 0));
            data.addProperty("bundMobile", phone ? "1" : "0");
            data.addProperty("securitynum", String.valueOf(40 + (phone ? 30 : 0) + (realName ? 30 : 0)));
            return reply(0, "", data);
        });

        server.route("/app/gift/open", request -> {
            String userId = request.param("userId");
            if (empty(userId)) {
                return reply(-1, "请先登录", null);
            }
            String today = LocalDate.now().toString();
            if (today.equals(giftDays.put(userId, today))) {
                return reply(1, "今日礼包已领取，明天再来", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("addpoint", GIFT_POINTS);
            data.addProperty("point", points.merge(userId, GIFT_POINTS, Integer::sum));
            return reply(0, "", data);
        });

        // the back office sends a mail to a user
        server.route("/app/mail/send", request -> {
            String userId = request.param("userId");
            if (empty(userId) || empty(request.param("title"))) {
                return reply(1, "缺少收件人或标题", null);
            }
            List<JsonObject> box = mails.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
            JsonObject mail = new JsonObject();
            mail.addProperty("id", box.size() + 1);
            mail.addProperty("title", request.param("title"));
            mail.addProperty("content", String.valueOf(request.param("content")));
            mail.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            box.add(0, mail);
            return reply(0, "", mail);
        });

        // newest first, pages from 1
        server.route("/app/mails", request -> {
            String userId = request.param("userId");
            if (empty(userId)) {
                return reply(-1, "请先登录", null);
            }
            List<JsonObject> box = mails.getOrDefault(userId, Collections.emptyList());
            int page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1")));
            JsonArray data = new JsonArray();
            synchronized (box) {
                for (int i = (page - 1) * MAIL_PAGE_SIZE; i < Math.min(box.size(), page * MAIL_PAGE_SIZE); i++) {
                    data.add(box.get(i));
                }
            }
            return reply(0, "", data);
        });
    }

    private static int number(Map<String, String> account, String field) {
        String value = account == null ? null : account.get(field);
        return empty(value) ? 0 : (int) Double.parseDouble(value);
    }
}
