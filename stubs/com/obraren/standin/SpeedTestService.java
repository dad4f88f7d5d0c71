/*
 * Part of the stand-in server (see StandInServer): the speed test's host. ping answers at once, download sends the
 * number of bytes asked for (at most 1 MB), upload answers how many bytes it took.
 */
package com.obraren.standin;

import java.util.Map;

final class SpeedTestService {

    private static final int MAX_SIZE = 1 << 20;

    static void register(StandInServer server) {
        server.route("/speedtest/ping", request -> StandInServer.ok("pong"));
        server.route("/speedtest/download", request -> {
            int size = Integer.parseInt(request.query.getOrDefault("size", "0"));
            if (size <= 0 || size > MAX_SIZE) {
                throw new StandInServer.Failure(400, "size out of range: " + size);
            }
            return new byte[size];
        });
        server.route("/speedtest/upload", request -> StandInServer.ok(Map.of("size", request.body.length)));
    }
}
