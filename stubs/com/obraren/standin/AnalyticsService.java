/*
 * Part of the stand-in server (see StandInServer): the analytics server. It takes the analytics SDK's uploads
 * (a form with data_list: the events as a JSON array, gzipped and base64-encoded when gzip=1) and keeps the names
 * of the events that arrived.
 */
package com.obraren.standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class AnalyticsService {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    static void register(StandInServer server) {
        server.route("/sa", request -> {
            Map<String, String> form = request.form();
            if (!form.containsKey("data_list")) {
                throw new StandInServer.Failure(400, "缺少data_list");
            }
            byte[] data = form.get("data_list").getBytes(StandardCharsets.UTF_8);
            if ("1".equals(form.get("gzip"))) {
                data = StandInServer.readAll(new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data))));
            }
            for (Object event : (List<?>) Json.parse(new String(data, StandardCharsets.UTF_8))) {
                Object name = ((Map<?, ?>) event).get("event");
                if (name != null) {
                    events.add(name.toString());
                }
            }
            return "";
        });
    }

    /** The names of the events uploaded so far, in the order they arrived. */
    public static List<String> events() {
        return new ArrayList<>(events);
    }
}
