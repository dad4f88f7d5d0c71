package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * The app's ad listener: it overrides only the events it needs.
 */
public interface AdEventListener extends IAdListener {

    /**
     * Each default does nothing, so an event that is not overridden is dropped.
     */
    @Override
    default void onAdLoaded() {
    }

    @Override
    default void onAdFailed(String msg) {
    }

    @Override
    default void onAdShowed() {
    }

    @Override
    default void onAdClicked() {
    }

    @Override
    default void onAdClosed() {
    }
}
