/*
 * Single-method interface that returns header fields as an org.json JSONObject.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 广告请求头提供者
 */
public interface RequestHeaderProvider {

    JSONObject getRequestHeader();
}
