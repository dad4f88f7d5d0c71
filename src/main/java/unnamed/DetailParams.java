package unnamed;

import android.content.Context;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What a detail page shows: the feed item, the channel it was opened from, the news pages' settings (ad code ids,
 * the host's listener) and, when opened from another item's related list, that item's group id.
 */
public class DetailParams {

    public String category;
    public NewsItem feed;
    public DPWidgetNewsParams newsParams;
    public boolean hasFromGid;
    public long fromGid;

    public DetailParams(String category, NewsItem feed, DPWidgetNewsParams newsParams) {
        this.category = category;
        this.feed = feed;
        this.newsParams = newsParams;
    }

    /** Opens the item's detail page: a video item's the video page, any other's the article page. */
    public void open(Context context) {
        // A video item opens the video fragment; any other item opens the text fragment.
        DPNewsDetailActivity.start(context, feed.isHasVideo() ? new DetailVideoFragment().setParams(this)
                : new NewsDetailTextFragment().setArgs(this));
    }

    /** Where the page was opened from, for its reports. */
    public String getEnterFrom() {
        // Being opened from a related list wins over the channel. Otherwise "__all__" gives
        // click_headline and any other category gives click_category.
        return hasFromGid ? "click_related" : "__all__".equals(category) ? "click_headline" : "click_category";
    }

    /** The article's web page. */
    public String getNewsUrl() {
        return url("/news/article");
    }

    /** The web page of the item's comments. */
    public String getCommentUrl() {
        return url("/news/comment");
    }

    /**
     * The debug flag picks both the host and the URL form. group_id goes into the query.
     */
    private String url(String path) {
        return RequestUtils.getUrl(RequestUtils.getHost(DebugUtils.isDebug()), path + "?group_id=" + feed.getGroupId(),
                "dp-service", DebugUtils.isDebug());
    }

    public String getTitle() {
        return feed.getTitle();
    }

    public String getSource() {
        return feed.getSource();
    }

    /** When the item was published ("publish_time", seconds), as a date and time; "" when the feed gives none. */
    public String getPublishTime() {
        long seconds = feed.getFeedOriginal().optLong("publish_time");
        // Seconds are multiplied by 1000 to get Date's milliseconds. Locale.CHINA fixes the
        // format; the time zone is the device's.
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }

    public String getAvatarUrl() {
        return feed.getFeedOriginal().optString("avatar_url");
    }

    /** The video's play info, null when the feed gave none. */
    public DetailInfo getVideoModel() {
        return feed.getVideoInfo();
    }

    /** The video's bare address, "" when the feed gives none. */
    public String getVideoUrl() {
        // optString gives "" for a missing key.
        return feed.getFeedOriginal().optString("video_url");
    }
}
