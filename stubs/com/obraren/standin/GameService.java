/*
 * Part of the stand-in server (see StandInServer): the red-packet game service. Each device (the phone id in the
 * request's phead) earns a red packet per game played (add), opens them one at a time or all at once for coins
 * (10 to 50 by how many it opened before), may open one extra packet, and may double the last packet once.
 * Every answer is the device's state (the whole body, as the app parses it).
 */
package com.obraren.standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class GameService {

    private static final String PATH = "/scenead_activity_service/api/ad/baoqu/game/";
    private static final Map<String, Player> players = new ConcurrentHashMap<>();

    private static final class Player {
        int rewardCount;
        int openCount;
        int coin;
        int totalCoin;
        String redPacketId = "";
        String redPacketBusinessId = "";
        boolean doubled;
        boolean extraOpened;
    }

    static void register(StandInServer server) {
        server.route(PATH + "index", request -> play(request, null));
        server.route(PATH + "redpacket/add", request -> play(request, player -> player.rewardCount++));
        server.route(PATH + "redpacket/open", request -> play(request, player -> open(player, 1, "open")));
        server.route(PATH + "redpacket/openAll", request -> play(request, player -> open(player, player.rewardCount, "openAll")));
        server.route(PATH + "redpacket/openExtra", request -> play(request, player -> {
            if (player.extraOpened) {
                throw new StandInServer.Failure(400, "额外红包已领取");
            }
            player.extraOpened = true;
            player.rewardCount++;
            open(player, 1, "openExtra");
        }));
        server.route(PATH + "redpacket/double", request -> play(request, player -> {
            Map<String, Object> body = request.json();
            if (player.doubled || player.redPacketId.isEmpty() || !player.redPacketId.equals(body.get("redPacketId"))
                    || !player.redPacketBusinessId.equals(body.get("redPacketBusinessId"))) {
                throw new StandInServer.Failure(400, "该红包不能翻倍");
            }
            player.totalCoin += player.coin;
            player.coin *= 2;
            player.doubled = true;
        }));
    }

    private interface Action {
        void apply(Player player) throws StandInServer.Failure;
    }

    private static Object play(StandInServer.Request request, Action action) throws StandInServer.Failure {
        Player player = players.computeIfAbsent(AccountService.phoneId(request), id -> new Player());
        synchronized (player) {
            if (action != null) {
                action.apply(player);
            }
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("rewardCount", player.rewardCount);
            state.put("openCount", player.openCount);
            state.put("coin", player.coin);
            state.put("totalCoin", player.totalCoin);
            state.put("redPacketId", player.redPacketId);
            state.put("redPacketBusinessId", player.redPacketBusinessId);
            state.put("doubled", player.doubled);
            state.put("extraOpened", player.extraOpened);
            return state;
        }
    }

    private static void open(Player player, int count, String businessId) throws StandInServer.Failure {
        if (player.rewardCount < count || count == 0) {
            throw new StandInServer.Failure(400, "没有可拆的红包");
        }
        player.coin = 0;
        for (int i = 0; i < count; i++) {
            player.coin += 10 * (1 + player.openCount++ % 5);
        }
        player.rewardCount -= count;
        player.totalCoin += player.coin;
        player.redPacketId = UUID.randomUUID().toString();
        player.redPacketBusinessId = businessId;
        player.doubled = false;
    }
}
