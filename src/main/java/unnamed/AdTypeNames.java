/*
 * Holds six constant Chinese display labels, one per ad format: reward video, full video, reward
 * feed, feed, interaction and splash.
 */
package unnamed;

public interface AdTypeNames {
    /**
     * 激励视频
     */
    String REWARD_VIDEO = "激励视频";
    /**
     * 全屏视频
     */
    String FULL_VIDEO = "全屏视频";
    /**
     * 信息激励广告
     */
    String REWARD_FEED = "信息激励广告";
    /**
     * 信息流
     */
    String FEED = "信息流";
    /**
     * 插屏
     */
    String INTERACTION = "插屏";
    /**
     * 开屏
     */
    String SPLASH = "开屏";
}
