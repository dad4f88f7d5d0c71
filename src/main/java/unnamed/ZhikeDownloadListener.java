package unnamed;

/**
 * 下载监听
 *
 */
public interface ZhikeDownloadListener {

    /**
     * 下载开始
     */
    void onDownloadStart(String downloadId);

    /**
     * 更新下载进度
     */
    void onDownloadProgressUpdate(String downloadId, int progress, long soFar);

    /**
     * 下载完成
     */
    void onDownloadSuccess(String downloadId);

    /**
     * 下载失败
     */
    void onDownloadFailed(String downloadId);

    /**
     * 已暂停
     */
    void onPause(String downloadId);


}
