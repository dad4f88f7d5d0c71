/*
 * Wraps the SensorsData SDK. getDefault gives a fresh builder with its own property object, put
 * adds properties to it, and track sends the event with them. The static login and logout calls
 * bind or unbind a user id on the SDK for later events.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's analytics events (SensorsData): getDefault() starts an event's properties, track(name) sends it.
 */
public class EventTracker {

    private final JSONObject properties = new JSONObject();

    public static EventTracker getDefault() {
        return new EventTracker();
    }

    /**
     * This throws as JSONObject.put does, e.g. for a null key or a non-finite number.
     */
    public EventTracker put(String key, Object value) throws JSONException {
        properties.put(key, value);
        return this;
    }

    public void track(String event) {
        track(event, properties);
    }

    public static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void statisticsLoginEvent(String userId) {
        SensorsDataAPI.sharedInstance().login(userId);
    }

    public static void statisticsLoginOutEvent() {
        SensorsDataAPI.sharedInstance().logout();
    }
}
