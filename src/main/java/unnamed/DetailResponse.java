package unnamed;

import org.json.JSONObject;

/**
 * The answer to a video detail request: {"video_info": {...}}.
 */
public class DetailResponse {

    private final DetailInfo videoInfo;

    public DetailResponse(JSONObject data) {
        JSONObject video = data.optJSONObject("video_info");
        videoInfo = video == null ? null : new DetailInfo(video);
    }

    public DetailInfo getVideoInfo() {
        return videoInfo;
    }
}
