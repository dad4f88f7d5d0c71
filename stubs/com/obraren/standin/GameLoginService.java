/*
 * Part of the stand-in server (see StandInServer): the game login service. Each request must carry its body's
 * signature (header X-Md5-Secret: the hex MD5 of the body, as the com.gm.commonlib.gpvm stand-in signs). A tourist
 * login makes a new user with a restore payload, an auth login finds the user by that payload, a refresh swaps a
 * valid token for a new one; each hands out a new token. Refusals come as a non-zero respCommon.ret.
 */
package com.obraren.standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class GameLoginService {

    private static final String PATH = "/xyx_sdk/user/";
    private static final AtomicLong nextUid = new AtomicLong(10001);
    private static final Map<String, Long> uidByPayload = new ConcurrentHashMap<>();
    private static final Map<String, String> payloadByToken = new ConcurrentHashMap<>();

    static void register(StandInServer server) {
        server.route(PATH + "tourist_login", request -> {
            common(request);
            long uid = nextUid.getAndIncrement();
            String payload = uid + "-" + UUID.randomUUID();
            uidByPayload.put(payload, uid);
            return login(payload);
        });
        server.route(PATH + "auth_login", request -> {
            String payload = String.valueOf(common(request).get("restore_payload"));
            return uidByPayload.containsKey(payload) ? login(payload) : refused(1, "未知的账号");
        });
        server.route(PATH + "refresh_token", request -> {
            String payload = payloadByToken.remove(String.valueOf(common(request).get("token")));
            if (payload == null) {
                return refused(2, "token已失效");
            }
            return Map.of("respCommon", Map.of("ret", 0), "refreshToken", token(payload), "restorePayload", payload);
        });
    }

    /**
     * The request's common block, once its signature is found right.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> common(StandInServer.Request request) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(request.text().getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, digest)).equals(request.headers.get("x-md5-secret"))) {
            throw new StandInServer.Failure(401, "签名错误");
        }
        Object common = request.json().get("common");
        if (!(common instanceof Map)) {
            throw new StandInServer.Failure(400, "缺少common");
        }
        return (Map<String, Object>) common;
    }

    private static String token(String payload) {
        String token = UUID.randomUUID().toString().replace("-", "");
        payloadByToken.put(token, payload);
        return token;
    }

    private static Map<String, Object> login(String payload) {
        Map<String, Object> user = Map.of("token", token(payload), "uid", uidByPayload.get(payload), "restorePayLoad", payload);
        return Map.of("respCommon", Map.of("ret", 0), "userInfo", user);
    }

    private static Map<String, Object> refused(int ret, String msg) {
        return Map.of("respCommon", Map.of("ret", ret, "msg", msg));
    }
}
