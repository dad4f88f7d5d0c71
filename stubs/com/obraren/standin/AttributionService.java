/*
 * Part of the stand-in server (see StandInServer): the SDK's attribution service. A device that clicked an ad
 * (stubs/data/attribution.json "adClicks": phone id -> the ad's channel) comes from that channel; any other device
 * is natural, on the channel its APK was built for. Behaviour events are taken and not answered.
 */
package com.obraren.standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class AttributionService {

    static void register(StandInServer server) {
        // The app's activation and prejudge, and the prejudge by OAID, all ask where the device came from.
        StandInServer.Handler attribution = AttributionService::attribution;
        server.route("/commerce_sdk_service/api/common/appStart", attribution);
        server.route("/commerce_sdk_service/api/common/prejudge", attribution);
        for (String event : new String[]{"behavior", "commonBehavior", "level"}) {
            server.route("/commerce_sdk_service/api/common/" + event, request -> StandInServer.ok(null));
        }
    }

    /** The answer's fields stand beside "code", not under "data": the SDK reads the whole answer. */
    private static Object attribution(StandInServer.Request request) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("activityChannel", channel(request));
        reply.put("isNatureChannel", adClick(request) == null);
        reply.put("status", 0);
        return reply;
    }

    /** The device's activity channel: the ad it clicked, else its APK's channel from the request's phead. */
    @SuppressWarnings("unchecked")
    static String channel(StandInServer.Request request) throws Exception {
        Object click = adClick(request);
        return click != null ? click.toString() : String.valueOf(((Map<String, Object>) request.json().get("phead")).get("channel"));
    }

    @SuppressWarnings("unchecked")
    private static Object adClick(StandInServer.Request request) throws StandInServer.Failure, IOException {
        return ((Map<String, Object>) data().get("adClicks")).get(AccountService.phoneId(request));
    }

    static Map<String, Object> data() throws IOException {
        return Json.object(StandInServer.data("attribution.json"));
    }
}
