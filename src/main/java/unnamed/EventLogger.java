/*
 * Builds one log line per event: create names the event, put adds params through JsonUtils, and
 * send writes the event, category and params JSON to ContentLogUtils. The params object keeps
 * growing, so each send logs everything put so far.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One event of the content pages' log: create(category, event), its params, then send().
 */
public class EventLogger {

    private final String category;
    private final String event;
    private final JSONObject params = new JSONObject();

    private EventLogger(String category, String event) {
        this.category = category;
        this.event = event;
    }

    public static EventLogger create(String category, String event) {
        return new EventLogger(category, event);
    }

    public EventLogger put(String key, Object value) {
        JsonUtils.put(params, key, value);
        return this;
    }

    public EventLogger putString(String key, String value) {
        return put(key, value);
    }

    public void send() {
        ContentLogUtils.log("EventLogger", event + " category=" + category + " " + params);
    }
}
