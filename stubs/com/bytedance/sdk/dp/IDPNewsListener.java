/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): what the news pages tell their host; the host overrides
 * what it wants to hear.
 */
package com.bytedance.sdk.dp;

import android.view.View;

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

    public void onDPNewsDetailExitOnce(Map<String, Object> map) {
    }

    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
    }

    public void onDPNewsDetailScrollChange(View view, int l, int t, int oldt) {
    }

    /** The article's read percent, when its page closes. */
    public void onDPNewsOtherA(Map<String, Object> map) {
    }

    /** The video's watched percent, when its page closes. */
    public void onDPNewsOtherB(Map<String, Object> map) {
    }

    public void onDPNewsLike(Map<String, Object> map, IDPNativeData data) {
    }

    public void onDPNewsFavor(Map<String, Object> map, IDPNativeData data) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }
}
