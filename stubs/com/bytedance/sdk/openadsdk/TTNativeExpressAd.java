/*
 * Stand-in for the ad network SDK (com.bytedance.sdk.openadsdk): an express (template) ad made from its slot. Its
 * view is a block with the ad's title at the slot's express size; render() reports it rendered on the main thread.
 * The view reports the ad shown once it is on screen and a click on a tap; an interaction ad shows it in a dialog.
 * The stand-in offers no dislike choice.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTNativeExpressAd {

    /** Interaction type 3: the ad opens a landing page. */
    private static final int TYPE = 3;

    private final AdSlot slot;
    private final TextView view;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setText("示例广告 " + slot.getCodeId());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFE082);
        view.setMinHeight((int) (60 * density));
        view.setLayoutParams(new ViewGroup.LayoutParams(size(slot.getExpressViewAcceptedWidth(), density),
                size(slot.getExpressViewAcceptedHeight(), density)));
        view.setOnClickListener(v -> listener.onAdClicked(v, TYPE));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, TYPE);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private static int size(float dp, float density) {
        return dp > 0 ? (int) (dp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }
}
