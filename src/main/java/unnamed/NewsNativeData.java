/*
 * Adapts one NewsItem to the IDPNativeData interface that feed callers read. Each getter forwards
 * to the wrapped item. When the item is null, the getter falls back to 0, false, an empty string
 * or null. getTitle substitutes a string resource for a missing title, and getCoverImageList
 * copies the item's image infos into NativeImage objects. getDataExtra builds an encoded report
 * string from the item's raw feed data and its like and favor state.
 */
package unnamed;

import android.text.TextUtils;

import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * - A native feed data which contains image object.
 */
public class NewsNativeData implements IDPNativeData {

    private NewsItem newsItem;

    public NewsNativeData(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    @Override
    public long getGroupId() {
        return newsItem == null ? 0 : newsItem.getGroupId();
    }

    @Override
    public String getTag() {
        return newsItem == null ? "" : newsItem.getTag();
    }

    @Override
    public String getTitle() {
        if (newsItem == null) return "";
        // An empty or null title is replaced by the ttdp_news_draw_video_text string, read through
        // the application context.
        if (TextUtils.isEmpty(newsItem.getTitle())) {
            return AppContext.getApplicationContext().getString(
                    R.string.ttdp_news_draw_video_text);
        }
        return newsItem.getTitle();
    }

    @Override
    public String getSource() {
        return newsItem == null ? "" : newsItem.getSource();
    }

    @Override
    public boolean isHasVideo() {
        return newsItem != null && newsItem.isHasVideo();
    }

    @Override
    public long getVideoDuration() {
        return newsItem == null ? 0 : newsItem.getVideoDuration();
    }

    @Override
    public long getCommentCount() {
        return newsItem == null ? 0 : newsItem.getCommentCount();
    }

    @Override
    public long getCoverMode() {
        return newsItem == null ? 0 : newsItem.getCoverMode();
    }

    @Override
    public List<Image> getCoverImageList() {
        return newsItem == null ? null : buildCoverImages();
    }

    @Override
    public int getCellType() {
        return newsItem == null ? 0 : newsItem.getCellType();
    }

    @Override
    public boolean isLike() {
        return newsItem != null && newsItem.isLiked();
    }

    @Override
    public boolean isFavor() {
        return newsItem != null && newsItem.isFavored();
    }

    @Override
    public String getDataExtra() {
        // Without the item's original feed JSON there is nothing to report, so the result is
        // empty. Otherwise the JSON text and the like and favor flags are encoded by
        // ReportExtHelper with the group id as text. The encoded key derived from that same group
        // id is appended after it.
        if (newsItem == null || newsItem.getFeedOriginal() == null) return "";
        JSONObject jsonObject = JsonUtils.newObject();
        JsonUtils.put(jsonObject, "feed_original", newsItem.getFeedOriginal().toString());
        JsonUtils.put(jsonObject, "is_like", newsItem.isLiked());
        JsonUtils.put(jsonObject, "is_favor", newsItem.isFavored());
        String groupId = String.valueOf(newsItem.getGroupId());
        String ext = ReportExtHelper.encode(jsonObject.toString(), groupId);
        return ext + EncodeUtils.encode(ReportExtHelper.deriveKey(groupId));
    }

    private List<Image> buildCoverImages() {
        // A null source list gives null, not an empty list. Null entries are skipped, so the
        // result can be shorter than the source, e.g. three infos with one null give two images.
        if (newsItem == null || newsItem.getCoverImages() == null) return null;
        List<ImageInfo> from = newsItem.getCoverImages();
        List<Image> images = new ArrayList<>();
        for (int i = 0; i < from.size(); i++) {
            ImageInfo imageInfo = from.get(i);
            if (imageInfo == null) continue;
            NativeImage image = new NativeImage();
            image.setUrl(imageInfo.getUrl());
            image.setUri(imageInfo.getUri());
            image.setWidth(imageInfo.getWidth());
            image.setHeight(imageInfo.getHeight());
            images.add(image);
        }
        return images;
    }
}
