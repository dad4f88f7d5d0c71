package unnamed;

/**
 * 下载监听
 *
 */
public interface ZhikeDownloadListener {

    /**
     * 下载开始
     */
    void onDownloadStart(String downloadUrl);

    /**
     * 更新下载进度
     */
    void onDownloadProgressUpdate(String downloadUrl, int progress, long soFar);

    /**
     * 下载完成
     */
    void onDownloadSuccess(String downloadUrl);

    /**
     * 下载失败
     */
    void onDownloadFailed(String downloadUrl);

    /**
     * 已暂停
     */
    void onPause(String downloadUrl);


}
