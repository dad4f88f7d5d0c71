/*
 * Copies a video's vid, play addresses and length out of its JSON object at construction; nothing
 * here changes them afterwards.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's play info: its id, its play addresses and its length in seconds.
 */
public class DetailInfo {

    private final String vid;
    private final List<String> playList = new ArrayList<>();
    private final long duration;

    public DetailInfo(JSONObject json) {
        // Null, not empty, when "vid" is missing.
        vid = json.optString("vid", null);
        JSONArray urls = json.optJSONArray("play_list");
        // No "play_list" array leaves the list empty.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            playList.add(urls.optString(i));
        }
        // 0 when "duration" is missing.
        duration = json.optLong("duration");
    }

    public String getVid() {
        return vid;
    }

    public List<String> getPlayList() {
        return playList;
    }

    public long getDuration() {
        return duration;
    }
}
