/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the player's progress bar along its bottom.
 */
package com.bytedance.sdk.dp.core.vod.layer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;

public class BottomProgressLayer extends ProgressBar implements Layer {

    public BottomProgressLayer(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void onPlayerChanged(DPPlayerView player) {
        setMax((int) player.getDuration());
        setProgress((int) player.getCurrentPosition());
    }
}
