/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the video's title over the player, in full screen only.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public class FullScreenTitleLayer extends TextView implements Layer {

    public FullScreenTitleLayer(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        setText(title);
    }

    @Override
    public void onPlayerChanged(DPPlayerView player) {
        setVisibility(player.isFullScreen() ? VISIBLE : GONE);
    }
}
