/*
 * Loads one ad of each format for a position id and hands it, with its plan, to an AdLoadCallback.
 * Native and interaction loads both yield a ZhikeNativeAd.
 */
package unnamed;

public interface ZhikeAdLoader {

    /** 只有填充数据, 具体渲染还要广告内部来 */
    void loadNative(String posId, AdLoadCallback<ZhikeNativeAd> callback);

    /**
     * 全屏视频
     */
    void loadFullVideo(String posId, AdLoadCallback<VideoAd> callback);

    /** 激励视频 */
    void loadRewardVideo(String posId, AdLoadCallback<VideoAd> callback);

    /** 插屏 */
    void loadInteraction(String posId, AdLoadCallback<ZhikeNativeAd> callback);

    /** 开屏 */
    void loadSplash(String posId, AdLoadCallback<SplashAd> callback);

    /**
     * 激励广告
     */
    void loadRewardFeedAd(String posId, AdLoadCallback<InterstitialAd> callback);
}
