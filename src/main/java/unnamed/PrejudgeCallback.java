/*
 * Receives the outcome of a nature-channel prejudge, including failure codes.
 */
package unnamed;

import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

public interface PrejudgeCallback {
    void attributionCallback(PrejudgeNatureBean prejudgeNatureBean);
}
