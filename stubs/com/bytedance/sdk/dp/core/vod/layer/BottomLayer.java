/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the player's full-screen button, bottom right.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public class BottomLayer extends TextView implements Layer {

    public BottomLayer(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> ((DPPlayerView) getParent()).setFullScreen(!((DPPlayerView) getParent()).isFullScreen()));
    }

    @Override
    public void onPlayerChanged(DPPlayerView player) {
        setText(player.isFullScreen() ? "退出全屏" : "全屏");
    }
}
