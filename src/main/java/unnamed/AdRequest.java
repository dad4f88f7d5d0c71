package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad slot of a content page: its ad code id, its size in dp (0: any), the page's channel, and the key of the
 * page's settings (the hash its ads are released under).
 */
public class AdRequest {

    /**
     * This class has no equals or hashCode, so two requests with equal values are still different
     * keys in AdManager's maps.
     */
    final String codeId;
    final String category;
    final int hash;
    final int widthDp;
    final int heightDp;
    /**
     * Stays 0 until setType is called. describe() reports whatever is set at the time of the call.
     */
    private int type;

    public AdRequest(String codeId, String category, int hash) {
        this(codeId, 0, 0, category, hash);
    }

    public AdRequest(String codeId, int widthDp, int heightDp, String category, int hash) {
        this.codeId = codeId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.category = category;
        this.hash = hash;
    }

    /** 2: feed ads. */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * A new map on each call, so a listener may change it without touching the request.
     */
    Map<String, Object> describe() {
        Map<String, Object> map = new HashMap<>();
        map.put("ad_code_id", codeId);
        map.put("category_name", category);
        map.put("ad_type", type);
        return map;
    }
}
