/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): its video player. A renderer: it decodes nothing. Given a
 * video (setUrl: play info with its address and length, or a bare address of unknown length, 0), start (f) reports
 * it prepared and started, then its position each second, then its completion; with no address it reports error
 * -9999. Pause (g) and the start after it report info -42 and -41. Its layers (a(layer)) lie over it and follow its
 * state; full screen goes to the layer listener as events 31 (entered) and 32 (left); event 5001 leaves it.
 */
package com.bytedance.sdk.dp.core.vod;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.core.vod.layer.Layer;

import unnamed.DetailInfo;
import unnamed.PlayerLayerListener;
import unnamed.VideoEvent;
import unnamed.VideoStateListener;

public class DPPlayerView extends FrameLayout {

    private static final long TICK = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoStateListener listener;
    private PlayerLayerListener layerListener;
    private String url;
    private long duration;
    private long position;
    private long watched;
    private boolean looping;
    private boolean playing;
    private boolean completed;
    private boolean error;
    private boolean fullScreen;

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(url)) {
                playing = false;
                error = true;
                update();
                listener.onError(-9999, "no video address", null);
                return;
            }
            if (position == 0) {
                listener.onPrepared();
                listener.onStarted();
            } else {
                listener.onInfo(-41, 0);
            }
            update();
            handler.postDelayed(tick, TICK);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long step = Math.min(TICK, duration - position);
            position += step;
            watched += step;
            listener.onProgress(position);
            if (position < duration) {
                update();
                handler.postDelayed(this, TICK);
                return;
            }
            playing = false;
            if (looping) {
                position = 0;
                f();
                return;
            }
            completed = true;
            update();
            listener.onCompletion();
        }
    };

    public DPPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void setLayerListener(PlayerLayerListener layerListener) {
        this.layerListener = layerListener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setUrl(DetailInfo video) {
        setUrl(video.getPlayList().isEmpty() ? null : video.getPlayList().get(0));
        duration = video.getDuration() * 1000;
    }

    public void setUrl(String url) {
        this.url = url;
        duration = 0;
    }

    /** Adds a layer over the video. */
    public void a(Layer layer) {
        addView((View) layer);
        layer.onPlayerChanged(this);
    }

    /** An event for the player: 5001 leaves full screen. */
    public void a(VideoEvent event) {
        if (event.getType() == 5001) {
            setFullScreen(false);
        }
    }

    /** Starts, or goes on after a pause. */
    public void f() {
        if (!playing) {
            playing = true;
            error = false;
            handler.post(start);
        }
    }

    /** Pauses. */
    public void g() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(start);
            handler.removeCallbacks(tick);
            listener.onInfo(-42, 0);
            update();
        }
    }

    /** Whether it plays. */
    public boolean h() {
        return playing;
    }

    /** Stops and goes back to the start. */
    public void b() {
        handler.removeCallbacks(start);
        handler.removeCallbacks(tick);
        playing = false;
        completed = false;
        error = false;
        position = 0;
        update();
    }

    /** Lets the video go. */
    public void d() {
        b();
        url = null;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** The time played in all, in ms. */
    public long getWatchedDuration() {
        return watched;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        if (this.fullScreen != fullScreen) {
            this.fullScreen = fullScreen;
            update();
            if (layerListener != null) {
                layerListener.onLayerEvent(VideoEvent.obtain(fullScreen ? 31 : 32));
            }
        }
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Layer) {
                ((Layer) getChildAt(i)).onPlayerChanged(this);
            }
        }
    }
}
