/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the player's touch layer; a tap pauses or plays.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public class GestureLayer extends View implements Layer {

    public GestureLayer(Context context) {
        super(context);
        setOnClickListener(v -> {
            DPPlayerView player = (DPPlayerView) getParent();
            if (player.h()) {
                player.g();
            } else if (!player.isCompleted() && !player.isError()) {
                player.f();
            }
        });
    }

    @Override
    public void onPlayerChanged(DPPlayerView player) {
    }
}
