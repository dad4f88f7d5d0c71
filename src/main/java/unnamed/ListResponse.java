/*
 * Turns one feed page's JSON into NewsItems, keeping the order of its items array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the content feed: {"items": [...]}.
 */
public class ListResponse {

    private final List<NewsItem> items = new ArrayList<>();

    /**
     * A missing items array, or an entry that isn't an object, throws JSONException, so no page is
     * built.
     */
    public ListResponse(JSONObject data) throws JSONException {
        JSONArray array = data.getJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            items.add(new NewsItem(array.getJSONObject(i)));
        }
    }

    public List<NewsItem> getItems() {
        return items;
    }
}
