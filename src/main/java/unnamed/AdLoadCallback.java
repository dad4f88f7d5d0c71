/*
 * Reports either a loaded ad with its plan, or an error.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.data.AdPlanDto;

public interface AdLoadCallback<T> {

    void onLoad(T ad, AdPlanDto dto);

    void onError(String error);
}
