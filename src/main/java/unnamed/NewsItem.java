/*
 * Reads one feed item's fields from its JSON once, in the constructor, using lenient opt reads, so
 * a missing key gives 0, false or an empty string instead of an error. Only the like and favour
 * flags and the video info can change later; the other fields are final. The share url, item id,
 * group source and video group id are read again from the kept JSON on each call.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the content feed, read from the feed's JSON (kept as getFeedOriginal()).
 */
public class NewsItem {

    private final JSONObject feedOriginal;
    private final long groupId;
    private final String tag;
    private final String title;
    private final String source;
    private final boolean hasVideo;
    private final long videoDuration;
    private final long commentCount;
    private final int coverMode;
    private final int cellType;
    /**
     * Mutable, unlike the parsed fields, so a like or favour can change the item after it is
     * built.
     */
    private boolean liked;
    private boolean favored;
    private final List<ImageInfo> coverImages = new ArrayList<>();
    private DetailInfo videoInfo;

    public NewsItem(JSONObject json) {
        feedOriginal = json;
        groupId = json.optLong("group_id");
        tag = json.optString("tag");
        title = json.optString("title");
        source = json.optString("source");
        hasVideo = json.optBoolean("has_video");
        videoDuration = json.optLong("video_duration");
        commentCount = json.optLong("comment_count");
        coverMode = json.optInt("cover_mode");
        cellType = json.optInt("cell_type");
        liked = json.optBoolean("is_like");
        favored = json.optBoolean("is_favor");
        JSONArray covers = json.optJSONArray("cover_images");
        for (int i = 0; covers != null && i < covers.length(); i++) {
            // A JSON null entry is kept as a null element, so positions match the feed's array and
            // readers must allow for nulls. An entry that isn't an object passes null to
            // ImageInfo.
            coverImages.add(covers.isNull(i) ? null : new ImageInfo(covers.optJSONObject(i)));
        }
        JSONObject video = json.optJSONObject("video_info");
        // A missing or non-object video_info leaves this null until setVideoInfo fills it.
        videoInfo = video == null ? null : new DetailInfo(video);
    }

    public JSONObject getFeedOriginal() {
        return feedOriginal;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    /** Seconds. */
    public long getVideoDuration() {
        return videoDuration;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public int getCoverMode() {
        return coverMode;
    }

    public int getCellType() {
        return cellType;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFavored() {
        return favored;
    }

    public List<ImageInfo> getCoverImages() {
        return coverImages;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public String getShareUrl() {
        return feedOriginal.optString("share_url");
    }

    /** The article's id; the group id when the feed gives none. */
    public long getItemId() {
        // The group id is the fallback: with group_id 42 and no item_id, this gives 42.
        return feedOriginal.optLong("item_id", groupId);
    }

    public int getGroupSource() {
        return feedOriginal.optInt("group_source");
    }

    /** The video's id for a video detail request; null when the item has none. */
    public String getVideoGroupId() {
        // The null fallback makes a missing key give null instead of an empty string.
        return feedOriginal.optString("video_group_id", null);
    }

    /** The video's play info: from the feed, or fetched again (setVideoInfo); null when the feed gave none. */
    public DetailInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(DetailInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
