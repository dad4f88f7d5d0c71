package unnamed;

import org.json.JSONObject;

/**
 * A feed item's cover image, as the feed's JSON gives it.
 */
public class ImageInfo {

    private final JSONObject json;

    public ImageInfo(JSONObject json) {
        this.json = json;
    }

    /**
     * Each getter returns "" or 0 when the key is missing.
     */
    public String getUrl() {
        return json.optString("url");
    }

    public String getUri() {
        return json.optString("uri");
    }

    public int getWidth() {
        return json.optInt("width");
    }

    public int getHeight() {
        return json.optInt("height");
    }
}
