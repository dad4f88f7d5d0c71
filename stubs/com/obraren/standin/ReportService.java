/*
 * Part of the stand-in server (see StandInServer): the report server. It takes the rows the report SDK sends and
 * answers how many rows of that table it has had.
 */
package com.obraren.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ReportService {

    private static final Map<String, AtomicInteger> rows = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route("/stat/report", request -> {
            Object table = request.json().get("table");
            if (table == null) {
                throw new StandInServer.Failure(400, "缺少table");
            }
            int count = rows.computeIfAbsent(table.toString(), name -> new AtomicInteger()).incrementAndGet();
            return StandInServer.ok(Map.of("table", table, "rows", count));
        });
    }
}
