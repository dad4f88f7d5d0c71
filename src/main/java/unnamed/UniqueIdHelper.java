package unnamed;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class UniqueIdHelper {

    /**
     * The signed-in user's id, which the SDK reports with.
     */
    public static void setUserUniqueId(String userId) {
        // The id is passed on unchanged; there is no null or empty check here.
        SceneAdSdk.updateUserIdentify(userId);
    }
}
