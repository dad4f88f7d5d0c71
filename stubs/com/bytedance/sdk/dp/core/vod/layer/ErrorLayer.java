/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the player's cover after an error (tap: retry) or at the end
 * (tap: replay).
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public class ErrorLayer extends TextView implements Layer {

    private OnClickListener retry;
    private OnClickListener replay;

    public ErrorLayer(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
    }

    public void setOnClickRetry(OnClickListener listener) {
        retry = listener;
    }

    public void setOnClickRePlay(OnClickListener listener) {
        replay = listener;
    }

    @Override
    public void onPlayerChanged(DPPlayerView player) {
        setVisibility(player.isError() || player.isCompleted() ? VISIBLE : GONE);
        setText(player.isError() ? "播放失败，点击重试" : "重播");
        setOnClickListener(player.isError() ? retry : replay);
    }
}
