package unnamed;

public class BaiduLockScreenIdProvider implements LockScreenIdProvider {
    @Override
    public String getBaiduLockScreenId() {
        // Returns an empty string, never null, when the lock screen is off.
        return AdConfigManager2.getInstance().isShowBaiduLockScreen() ? AppConfig.SDK_BAIDU_APPID : "";
    }
}
