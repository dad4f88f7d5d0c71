/*
 * Tracks download progress for one ad. The constructor copies the ad's placement, resource id,
 * source type and ad type into an InstallAppData. The first active progress event of a download
 * adds the file path and hands the data to InstallReminderManager.scan. The downloading flag
 * limits that to once per download, until the download fails or finishes.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 下载安装提醒监听
 */
public class AppDownloadInstallListener implements TTAppDownloadListener {

    private InstallAppData installAppData;
    private boolean downloading = false;

    /**
     * A null loader leaves installAppData null, and the scan is then skipped.
     */
    public AppDownloadInstallListener(AdLoader adLoader) {
        if (adLoader != null) {
            installAppData = new InstallAppData();
            installAppData.setAdPlacement(adLoader.getSceneAdId());
            installAppData.setAdResourceId(adLoader.getPositionId());
            if (null != adLoader.getSource()) {
                installAppData.setAdSource(adLoader.getSource().getSourceType());
            }
            installAppData.setAdType(String.valueOf(adLoader.getAdType()));
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Progress events repeat while downloading; the flag lets only the first one trigger the
        // scan.
        if (!downloading) {
            downloading = true;
            handleDownload(fileName, appName);
            if (installAppData != null) {
                installAppData.setFilePath(fileName);
                InstallReminderManager.getInstance().scan(installAppData);
            }
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Clearing the flag lets a retried download scan again.
        downloading = false;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        handleDownload(fileName, appName);
        // Reset after finishing, so a later download through this listener scans again.
        downloading = false;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // Installation is only logged.
        LogUtils.loge("SimpleTTAppDownloadListener", fileName + "," + appName);
    }

    private void handleDownload(String fileName, String appName) {

    }
}
