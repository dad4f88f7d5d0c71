/*
 * Returns AppConfig.SDK_BAIDU_APPID only when AppAdSettings enables that lock screen, otherwise an
 * empty string.
 */
package unnamed;

public class BaiduLockScreenIdProvider implements LockScreenIdProvider {
    @Override
    public String getBaiduLockScreenId() {
        return AppAdSettings.getInstance().isShowBaiduLockScreen() ? AppConfig.SDK_BAIDU_APPID : "";
    }
}
