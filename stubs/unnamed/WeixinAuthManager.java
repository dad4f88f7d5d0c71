/*
 * Stand-in for the WeChat sign-in (a sign-in service this host cannot reach): it signs the device's user in at once,
 * with ids made from the phone id and an avatar that the stand-in server serves (weixin/avatar).
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.EncryptUtils;

public class WeixinAuthManager {

    private static final WeixinAuthManager INSTANCE = new WeixinAuthManager();

    public static WeixinAuthManager getInstance() {
        return INSTANCE;
    }

    public void weixinAuthorize(Context context, WeixinAuthListener listener) {
        WxUserInfo info = new WxUserInfo();
        info.openid = EncryptUtils.encryptMD5ToString("weixin:" + RequestUtils.getPhoneId(context)).toLowerCase();
        info.uid = "union_" + info.openid;
        info.name = "微信用户";
        info.iconUrl = AppConfig.getServerHost() + "weixin/avatar?openid=" + info.openid;
        ThreadUtils.runInUIThread(() -> listener.onComplete(info));
    }
}
