/* Back-end stand-in routes: the app's account records (CountActivity: recharge and exchange records). */
package backend;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(BackendServer server) {
        Gson gson = new Gson();
        // record/list: username, type (recharge / exchange) -> that user's orders of that type, as kept in server.orders
        server.route("/record/list", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            String username = request.param("username");
            if (username == null || username.isEmpty()) {
                answer.put("code", 0);
                answer.put("msg", "请先登录");
                return gson.toJson(answer);
            }
            List<Map<String, String>> records = new ArrayList<>();
            for (Map<String, String> order : server.orders) {
                if (username.equals(order.get("username")) && String.valueOf(request.param("type")).equals(order.get("type"))) {
                    records.add(order);
                }
            }
            answer.put("code", 1);
            answer.put("msg", "");
            answer.put("data", records);
            return gson.toJson(answer);
        });
    }
}
