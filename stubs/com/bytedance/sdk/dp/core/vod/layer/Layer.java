/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): a layer over its video player (DPPlayerView.a(layer)), told
 * each change of the player's state.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public interface Layer {

    void onPlayerChanged(DPPlayerView player);
}
