/*
 * Back-end stand-in routes: the SDK's sign-in (login, platform accounts, SMS codes, phone login and
 * register, phone binding, real-name check) and its agreement pages. Requests come as
 * POST /sdk/<service> with the signed parameters as JSON in the form field "data"; replies are
 * {"code":0,"msg":...,"data":...} (code 0 = success). Accounts live in server.accounts
 * (name -> "password", "phone", "token", "realName", "cardId"); SMS codes it issued are kept per phone.
 */
package backend;

import static backend.BackendServer.data;
import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Map<String, String> smsCodes = new ConcurrentHashMap<>();
        Random random = new Random();

        server.route("/sdk/user.login", request -> {
            JsonObject data = data(request);
            Map<String, String> account = server.accounts.get(text(data, "username"));
            if (account == null || !text(data, "password").equals(account.get("password"))) {
                return reply(1, "账号或密码错误", null);
            }
            account.put("token", UUID.randomUUID().toString().replace("-", ""));
            Map<String, String> login = new HashMap<>();
            login.put("token", account.get("token"));
            return reply(0, "登录成功", login);
        });
        server.route("/sdk/account.query", request -> {
            String query = text(data(request), "account");
            List<String> found = new ArrayList<>();
            for (String name : new TreeSet<>(server.accounts.keySet())) {
                if (!query.isEmpty() && name.contains(query)) {
                    found.add(name);
                }
            }
            Map<String, Object> list = new HashMap<>();
            list.put("accounts", found);
            return reply(0, found.isEmpty() ? "没有找到该账号" : "查询成功", list);
        });
        server.route("/sdk/account.login", request -> {
            JsonObject data = data(request);
            Map<String, String> account = server.accounts.get(text(data, "account"));
            if (account == null || !text(data, "password").equals(account.get("password"))) {
                return reply(1, "账号或密码错误", null);
            }
            return reply(0, "登录成功", value(text(data, "account")));
        });
        server.route("/sdk/account.register", request -> {
            JsonObject data = data(request);
            String name = text(data, "account");
            if (name.isEmpty() || text(data, "password").isEmpty()) {
                return reply(1, "账号和密码不能为空", null);
            }
            if (server.accounts.putIfAbsent(name, newAccount(text(data, "password"), text(data, "phone"))) != null) {
                return reply(1, "账号已存在", null);
            }
            return reply(0, "注册成功", value(name));
        });
        server.route("/sdk/phone.sms", request -> issueCode(smsCodes, random, text(data(request), "phone")));
        server.route("/sdk/user.bind_sms", request -> {
            JsonObject data = data(request);
            if (!server.accounts.containsKey(text(data, "uid"))) {
                return reply(1, "请先登录", null);
            }
            return issueCode(smsCodes, random, text(data, "phone"));
        });
        server.route("/sdk/phone.login", request -> {
            JsonObject data = data(request);
            String phone = text(data, "phone");
            if (!smsCodes.remove(phone, text(data, "code"))) {
                return reply(1, "验证码错误", null);
            }
            for (Map.Entry<String, Map<String, String>> entry : server.accounts.entrySet()) {
                if (phone.equals(entry.getValue().get("phone"))) {
                    return reply(0, "登录成功", value(entry.getKey()));
                }
            }
            return reply(1, "该手机号未注册", null);
        });
        server.route("/sdk/phone.register", request -> {
            JsonObject data = data(request);
            String phone = text(data, "phone");
            String code = text(data, "code");
            if (!smsCodes.remove(phone, code)) {
                return reply(1, "验证码错误", null);
            }
            // the code becomes the new account's password
            if (server.accounts.putIfAbsent(phone, newAccount(code, phone)) != null) {
                return reply(1, "该手机号已注册", null);
            }
            return reply(0, "注册成功", value(phone));
        });
        server.route("/sdk/user.bind_phone", request -> {
            JsonObject data = data(request);
            Map<String, String> account = server.accounts.get(text(data, "uid"));
            String phone = text(data, "phone");
            if (account == null) {
                return reply(1, "请先登录", null);
            }
            if (!smsCodes.remove(phone, text(data, "code"))) {
                return reply(1, "验证码错误", null);
            }
            account.put("phone", phone);
            return reply(0, "绑定成功", phone);
        });
        server.route("/sdk/user.real_name", request -> {
            JsonObject data = data(request);
            Map<String, String> account = server.accounts.get(text(data, "uid"));
            String name = text(data, "real_name");
            String cardId = text(data, "card_id");
            if (account == null || name.isEmpty() || !cardId.matches("\\d{17}[\\dXx]")) {
                Map<String, Object> result = new HashMap<>();
                result.put("real_name_required", true);
                return reply(1, "身份信息有误", result);
            }
            account.put("realName", name);
            account.put("cardId", cardId);
            return reply(0, "认证成功", new HashMap<>());
        });
        server.route("/sdk/agreement.html", request -> page("用户协议", "使用本平台账号即表示同意本协议。"));
        server.route("/sdk/privacy.html", request -> page("隐私政策", "本平台只保存登录所需的账号信息。"));
    }

    private static String issueCode(Map<String, String> smsCodes, Random random, String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) {
            return reply(1, "电话号码格式错误", null);
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        Map<String, String> sent = new HashMap<>();
        sent.put("phone", phone);
        sent.put("code", code);
        return reply(0, "验证码已发送", sent);
    }

    private static Map<String, String> newAccount(String password, String phone) {
        Map<String, String> account = new ConcurrentHashMap<>();
        account.put("password", password);
        account.put("phone", phone);
        return account;
    }

    private static Map<String, String> value(String value) {
        Map<String, String> result = new HashMap<>();
        result.put("value", value);
        return result;
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }
}
