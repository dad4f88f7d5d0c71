package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * Gives an AdWorker the render for its native ad (AdWorkerParams.setCusStyleRenderFactory).
 */
public interface NativeAdRenderFactory {
    /**
     * parent is the container the returned render draws the ad into.
     */
    NativeAdRender getNativeAdRender(int style, Context context, ViewGroup parent, NativeAd<?> nativeAd);
}
