/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): what the short-video feed tells its host.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public interface IDPDrawListener {

    void onDPRefreshFinish();

    void onDPVideoPlay(Map<String, Object> map);

    void onDPVideoOver(Map<String, Object> map);

    void onDPPageChange(int position);

    void onDPClose();
}
