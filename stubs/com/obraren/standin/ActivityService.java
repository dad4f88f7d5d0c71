/*
 * Part of the stand-in server (see StandInServer): the app's activity service. appStart and appInfo answer from the
 * device's attribution (AttributionService) and stubs/data/attribution.json ("ideas": channel -> idea type; the
 * channels whose ads are closed, "closeAdChannels", whose game module is closed, "closeGameModuleChannels", and which
 * get the Baidu lock screen, "baiduLockScreenChannels"); the withdraw account update binds the WeChat account to the
 * device's account (AccountService); each QiNiu token call gives a new upload token. It also plays WeChat's avatar
 * host (weixin/avatar).
 */
package com.obraren.standin;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class ActivityService {

    private static final String BASE = "/idiom-activity-service/api/";

    static void register(StandInServer server) {
        server.route(BASE + "attribution/appStart", request -> StandInServer.ok(Map.of("winningIdea", idea(AttributionService.channel(request)))));
        server.route(BASE + "app/info", request -> {
            String channel = AttributionService.channel(request);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("channel", channel);
            info.put("isCloseAd", ((List<?>) AttributionService.data().get("closeAdChannels")).contains(channel));
            info.put("isCloseGameModule", ((List<?>) AttributionService.data().get("closeGameModuleChannels")).contains(channel));
            info.put("isShowBaiduLockScreen", ((List<?>) AttributionService.data().get("baiduLockScreenChannels")).contains(channel));
            info.put("winningIdea", idea(channel));
            return StandInServer.ok(info);
        });
        server.route(BASE + "withdraw/updateAccount", request -> {
            Map<?, ?> weixin = (Map<?, ?>) request.json().get("wxUserInfo");
            Map<String, Object> account = AccountService.account(AccountService.phoneId(request));
            account.put("bindWeixinFlag", true);
            account.put("weixinUnionId", weixin.get("uid"));
            account.put("weixinOpenId", weixin.get("openid"));
            account.put("weixinName", weixin.get("name"));
            account.put("headImgUrl", weixin.get("iconUrl"));
            return StandInServer.ok(account);
        });
        server.route(BASE + "qiniu/token", request -> StandInServer.ok(Map.of("token", UUID.randomUUID().toString())));
        server.route("/weixin/avatar", request -> avatar());
    }

    private static String idea(String channel) throws Exception {
        Object idea = ((Map<?, ?>) AttributionService.data().get("ideas")).get(channel);
        return idea == null ? "" : idea.toString();
    }

    /** A plain avatar: one square of WeChat's green, as PNG. */
    private static byte[] avatar() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x07C160));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
