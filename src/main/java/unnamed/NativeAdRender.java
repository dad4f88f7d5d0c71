package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Draws a native ad into its container and registers its views with the ad.
 */
public interface NativeAdRender {
    /**
     * One render per ad, made by NativeAdRenderFactory.
     */
    void render(NativeAd<?> nativeAd);
}
