/* Back-end stand-in routes: the app's account records (CountActivity: recharge and exchange records). */
package backend;

import static backend.BackendServer.empty;
import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(BackendServer server) {
        // record/list: username, type (recharge / exchange) -> that user's orders of that type, as kept in server.orders
        server.route("/record/list", request -> {
            String username = request.param("username");
            if (empty(username)) {
                return reply(1, "请先登录", null);
            }
            List<Map<String, String>> records = new ArrayList<>();
            for (Map<String, String> order : server.orders) {
                if (username.equals(order.get("username")) && String.valueOf(request.param("type")).equals(order.get("type"))) {
                    records.add(order);
                }
            }
            return reply(0, "", records);
        });
    }
}
