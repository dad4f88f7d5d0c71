/*
 * Part of the stand-in server (see StandInServer): the content feed. It pages through the items of
 * stubs/data/news_feed.json: a channel's (its category; "__all__" is every item) from the request's offset, ten at a
 * time, or, for a native-data request, those of the channel the file gives its code id (an unknown code id has none).
 * Each item gets its share address: its article page here. An item's related news are the other items of its
 * channel; a video's play info comes from its item; an item's article and comment pages are small web pages.
 */
package com.obraren.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsService {

    private static final int PAGE_SIZE = 10;

    @SuppressWarnings("unchecked")
    static void register(StandInServer server) {
        String article = server.baseUrl() + "dp-service/news/article?group_id=";
        server.route("/dp-service/api/news/feed", request -> {
            Map<String, Object> feed = Json.object(StandInServer.data("news_feed.json"));
            Map<String, Object> body = request.json();
            Object category = body.containsKey("code_id")
                    ? ((Map<String, Object>) feed.get("native")).get(String.valueOf(body.get("code_id")))
                    : body.getOrDefault("category", "__all__");
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : items(article)) {
                if ("__all__".equals(category) || item.get("category").equals(category)) {
                    items.add(item);
                }
            }
            int offset = Math.min(((Number) body.getOrDefault("offset", 0L)).intValue(), items.size());
            return StandInServer.ok(Map.of("items", items.subList(offset, Math.min(offset + PAGE_SIZE, items.size()))));
        });
        server.route("/dp-service/api/news/related", request -> {
            Map<String, Object> asked = find(article, "group_id", request.json().get("group_id"));
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> item : items(article)) {
                if (item.get("category").equals(asked.get("category")) && !item.get("group_id").equals(asked.get("group_id"))) {
                    related.add(item);
                }
            }
            return StandInServer.ok(Map.of("items", related));
        });
        server.route("/dp-service/api/news/video_detail", request -> {
            Map<String, Object> item = find(article, "video_group_id", request.json().get("video_group_id"));
            return StandInServer.ok(Map.of("video_info", Map.of("vid", item.get("video_group_id"), "duration",
                    item.get("video_duration"), "play_list", List.of("https://video.example/" + item.get("group_id") + ".mp4"))));
        });
        server.route("/dp-service/news/article", request -> {
            Map<String, Object> item = find(article, "group_id", request.query.get("group_id"));
            return "<html><body><h1>" + item.get("title") + "</h1><p>" + item.get("source") + "</p></body></html>";
        });
        server.route("/dp-service/news/comment", request -> {
            Map<String, Object> item = find(article, "group_id", request.query.get("group_id"));
            return "<html><body><p>" + item.get("comment_count") + "条评论</p></body></html>";
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String article) throws IOException {
        List<Map<String, Object>> items = (List<Map<String, Object>>) Json.object(StandInServer.data("news_feed.json")).get("items");
        for (Map<String, Object> item : items) {
            item.put("share_url", article + item.get("group_id"));
        }
        return items;
    }

    private static Map<String, Object> find(String article, String key, Object value) throws Exception {
        for (Map<String, Object> item : items(article)) {
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                return item;
            }
        }
        throw new StandInServer.Failure(404, "no such item: " + value);
    }
}
