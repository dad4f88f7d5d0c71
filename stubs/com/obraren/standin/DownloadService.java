/*
 * Part of the stand-in server (see StandInServer): the direct ads' app files and click callbacks. An app file
 * (/download/app.apk?app=NAME&size=BYTES) is made on request, the same bytes for the same name and size; a Range
 * request ("bytes=FROM-") is answered with the rest of the file from that byte (206). A click callback (/ad/click)
 * is taken and answered with no data.
 */
package com.obraren.standin;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

final class DownloadService {

    static void register(StandInServer server) {
        server.route("/download/app.apk", DownloadService::appFile);
        server.route("/ad/click", request -> StandInServer.ok(null));
    }

    private static Object appFile(StandInServer.Request request) {
        String app = request.query.getOrDefault("app", "app");
        byte[] bytes = new byte[Integer.parseInt(request.query.getOrDefault("size", "49152"))];
        new Random(app.hashCode()).nextBytes(bytes);
        String range = request.headers.get("range");
        if (range == null || !range.startsWith("bytes=")) {
            return bytes;
        }
        int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
        return new StandInServer.Reply(206,
                Map.of("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length),
                Arrays.copyOfRange(bytes, from, bytes.length));
    }
}
