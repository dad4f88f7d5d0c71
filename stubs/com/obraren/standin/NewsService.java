/*
 * Part of the stand-in server (see StandInServer): the content feed. It pages through the items of
 * stubs/data/news_feed.json: a channel's (its category; "__all__" is every item) from the request's offset, ten at a
 * time, or, for a native-data request, those of the channel the file gives its code id (an unknown code id has none).
 */
package com.obraren.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsService {

    private static final int PAGE_SIZE = 10;

    @SuppressWarnings("unchecked")
    static void register(StandInServer server) {
        server.route("/dp-service/api/news/feed", request -> {
            Map<String, Object> feed = Json.object(StandInServer.data("news_feed.json"));
            Map<String, Object> body = request.json();
            Object category = body.containsKey("code_id")
                    ? ((Map<String, Object>) feed.get("native")).get(String.valueOf(body.get("code_id")))
                    : body.getOrDefault("category", "__all__");
            List<Object> items = new ArrayList<>();
            for (Object item : (List<Object>) feed.get("items")) {
                if ("__all__".equals(category) || ((Map<String, Object>) item).get("category").equals(category)) {
                    items.add(item);
                }
            }
            int offset = Math.min(((Number) body.getOrDefault("offset", 0L)).intValue(), items.size());
            return StandInServer.ok(Map.of("items", items.subList(offset, Math.min(offset + PAGE_SIZE, items.size()))));
        });
    }
}
