/*
 * Part of the stand-in server (see StandInServer): the ad SDK's config service. It answers a position's config (its
 * ad sources with priority, weight and ECPM), the global config per ad type and the product-to-position list from
 * stubs/data/ad_config.json.
 */
package com.obraren.standin;

import java.io.IOException;
import java.util.Map;

final class AdConfigService {

    private static final String PATH = "/scenead_config_service/api/ad/";

    static void register(StandInServer server) {
        server.route(PATH + "position/config", request -> {
            Object positionId = request.json().get("positionId");
            Object config = ((Map<?, ?>) config().get("positions")).get(String.valueOf(positionId));
            if (config == null) {
                throw new StandInServer.Failure(404, "广告位未配置：" + positionId);
            }
            return StandInServer.ok(config);
        });
        server.route(PATH + "global/config", request -> StandInServer.ok(config().get("globalConfig")));
        server.route(PATH + "position/list", request -> StandInServer.ok(config().get("productPositions")));
    }

    private static Map<String, Object> config() throws IOException {
        return Json.object(StandInServer.data("ad_config.json"));
    }
}
