/*
 * Receives the outcome of a position config load: the config bean, or an error code and message.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

public interface PositionConfigCallback {
    void onGetConfigSuccess(PositionConfigBean configBean);

    void onGetConfigFail(int code, String msg);
}
