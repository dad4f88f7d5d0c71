/*
 * Part of the stand-in server (see StandInServer): the account service. A device, known by the phone id in the
 * request's phead, can cancel its account once.
 */
package com.obraren.standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AccountService {

    private static final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    static void register(StandInServer server) {
        server.route("/account-service/api/account/cancelAccount", request -> {
            String phoneId = phoneId(request);
            if (!cancelled.add(phoneId)) {
                throw new StandInServer.Failure(409, "该账号已注销");
            }
            return StandInServer.ok(Map.of("phoneId", phoneId, "cancelled", true));
        });
    }

    @SuppressWarnings("unchecked")
    static String phoneId(StandInServer.Request request) throws StandInServer.Failure {
        Object phead = request.json().get("phead");
        Object phoneId = phead instanceof Map ? ((Map<String, Object>) phead).get("phoneid") : null;
        if (phoneId == null || phoneId.toString().isEmpty()) {
            throw new StandInServer.Failure(400, "缺少设备信息");
        }
        return phoneId.toString();
    }
}
