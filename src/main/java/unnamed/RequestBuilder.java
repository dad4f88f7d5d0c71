package unnamed;

import org.json.JSONObject;

/**
 * What a feed request asks for: a channel (category) from an offset, or a native-data code id; and who asks.
 */
public class RequestBuilder {

    private String category;
    private int offset;
    private String codeId;
    private String requestFrom;

    /**
     * Make a new builder for each request; the setters return it for chaining.
     */
    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public RequestBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public RequestBuilder setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public RequestBuilder setRequestFrom(String requestFrom) {
        this.requestFrom = requestFrom;
        return this;
    }

    /** The request's body: the given one with these values added (those set). */
    JSONObject addTo(JSONObject body) {
        JsonUtils.put(body, "category", category);
        // offset has no unset state: if never set, it is 0.
        JsonUtils.put(body, "offset", offset);
        JsonUtils.put(body, "code_id", codeId);
        JsonUtils.put(body, "request_from", requestFrom);
        return body;
    }
}
