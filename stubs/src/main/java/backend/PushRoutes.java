/* Back-end stand-in routes: push messages (app: PushSmsService's PushMessageTask, PushMessageActivity's article page). */
package backend;

import static backend.BackendServer.reply;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(BackendServer server) {
        List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
        // receiver (topic|uid) -> ids of the messages it has already fetched
        Map<String, Set<String>> delivered = new LinkedHashMap<>();

        // push/send: title, content, type (1 link, 2 article), url; topic and/or uid address it (neither: everyone)
        server.route("/push/send", request -> {
            Map<String, String> message = new LinkedHashMap<>();
            String id = String.valueOf(messages.size() + 1);
            message.put("id", id);
            for (String name : new String[] {"title", "content", "type", "url", "topic", "uid"}) {
                message.put(name, request.param(name) == null ? "" : request.param(name));
            }
            message.put("article_id", id);
            messages.add(message);
            return reply(0, "", id);
        });

        // push/messages: appid, topic, uid -> the messages addressed to them that this receiver has not fetched yet
        server.route("/push/messages", request -> {
            String topic = request.param("topic") == null ? "" : request.param("topic");
            String uid = request.param("uid") == null ? "" : request.param("uid");
            List<Map<String, Object>> answer = new ArrayList<>();
            synchronized (delivered) {
                Set<String> seen = delivered.computeIfAbsent(topic + "|" + uid, key -> new HashSet<>());
                for (Map<String, String> message : messages) {
                    boolean toTopic = message.get("topic").isEmpty() || message.get("topic").equals(topic);
                    boolean toUid = message.get("uid").isEmpty() || message.get("uid").equals(uid);
                    if (toTopic && toUid && seen.add(message.get("id"))) {
                        Map<String, Object> item = new LinkedHashMap<>(message);
                        item.put("type", message.get("type").isEmpty() ? 0 : Integer.parseInt(message.get("type")));
                        answer.add(item);
                    }
                }
            }
            return reply(0, "", answer);
        });

        // push/article: id -> the article page of that message
        server.route("/push/article", request -> {
            for (Map<String, String> message : messages) {
                if (message.get("article_id").equals(request.param("id"))) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + escape(message.get("title")) + "</title></head><body><h1>"
                            + escape(message.get("title")) + "</h1><p>" + escape(message.get("content")) + "</p></body></html>";
                }
            }
            return "<html><body><p>文章不存在</p></body></html>";
        });
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
