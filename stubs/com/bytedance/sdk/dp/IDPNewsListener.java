/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): what the news pages tell their host; the host overrides
 * what it wants to hear.
 */
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPNewsListener {

    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }

    public void onDPNewsScrollTop(Map<String, Object> map) {
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }
}
