/*
 * Lets callers fire any of the five ad events without checking for a listener, forwarding each
 * unchanged. The wrapped listener is fixed when the adapter is built.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * Passes each event on to the listener it wraps, if any.
 */
public class AdListenerAdapter implements IAdListener {

    private final IAdListener listener;

    /**
     * Null is accepted, and every event is then dropped.
     */
    public AdListenerAdapter(IAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdFailed(String msg) {
        if (listener != null) {
            listener.onAdFailed(msg);
        }
    }

    @Override
    public void onAdShowed() {
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
