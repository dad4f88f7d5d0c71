/*
 * Part of the stand-in server (see StandInServer): the account service. A device, known by the phone id in the
 * request's phead, has one account: each login answers it with a new access token. It can cancel its account once.
 */
package com.obraren.standin;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class AccountService {

    private static final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    private static final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUserId = new AtomicInteger(10000);

    static void register(StandInServer server) {
        server.route("/account-service/api/account/login", request -> {
            Map<String, Object> account = account(phoneId(request));
            account.put("accessToken", UUID.randomUUID().toString());
            return StandInServer.ok(account);
        });
        server.route("/account-service/api/account/cancelAccount", request -> {
            String phoneId = phoneId(request);
            if (!cancelled.add(phoneId)) {
                throw new StandInServer.Failure(409, "该账号已注销");
            }
            return StandInServer.ok(Map.of("phoneId", phoneId, "cancelled", true));
        });
    }

    /** The device's account; a WeChat account bound to it (ActivityService) adds bindWeixinFlag and its fields. */
    static Map<String, Object> account(String phoneId) {
        return accounts.computeIfAbsent(phoneId, id -> new ConcurrentHashMap<>(Map.of("userId", String.valueOf(lastUserId.incrementAndGet()))));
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
